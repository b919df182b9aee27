/*
 * Custom frame layout that inflates its selector layout into itself through view binding in every
 * constructor, so the binding is ready once the view is built.
 */
package co.ixdavio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import co.ixdavio.databinding.SelectorViewBinding

class SelectorView : FrameLayout
{
	// Assigned in each constructor; inflating with attach set to true makes this view the parent
	// of the layout's root.
	val binding: SelectorViewBinding

	constructor(context: Context) : super(context)
	{
		binding = SelectorViewBinding.inflate(LayoutInflater.from(context), this, true)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	{
		binding = SelectorViewBinding.inflate(LayoutInflater.from(context), this, true)
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
	{
		binding = SelectorViewBinding.inflate(LayoutInflater.from(context), this, true)
	}
}
