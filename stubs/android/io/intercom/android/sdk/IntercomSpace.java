// Stand-in for the support/chat SDK: the spaces the app presents.
package io.intercom.android.sdk;

public enum IntercomSpace { HelpCenter, Messages }
