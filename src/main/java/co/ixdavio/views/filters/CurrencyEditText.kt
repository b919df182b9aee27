/*
 * Keeps an amount in whole cents, built one digit at a time: typing pushes a digit and deleting
 * pops one. Typing only reports the new value through onValueChanged. The text and stored value
 * change when value is assigned, which formats the text under the formatting flag so that
 * onTextChanged ignores that write.
 */
package co.ixdavio.views.filters

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import co.ixdavio.model.CardInstance
import co.ixdavio.utilities.Logger
import java.math.BigInteger

class CurrencyEditText : AppCompatEditText {

    private var formatting = false
    var currencyCode = "USD";
    var onValueChanged: (Int?) -> Unit = { }
    var value: Int? get() = centValue
    set(new) {
        // With triggerUpdates off, setCentValue formats and stores instead of calling back, so
        // assigning value inside onValueChanged does not loop.
        flagUpdates {
            setCentValue(new)
        }
    }

    private var centValue: Int? = null;
    private fun setCentValue(new: Int?) {
        if (triggerUpdates) {
            onValueChanged(new)
        } else {
            flagFormatting {
                // Zero, negatives and null all show an empty field.
                if (new != null && new > 0)
                    setText(CardInstance.toPriceString(new, currencyCode))
                else
                    setText("");
            }
            centValue = new;
        }
    }

    private var triggerUpdates = true;
    private fun flagUpdates(action: () -> Unit) {
        triggerUpdates = false;
        action()
        triggerUpdates = true;
    }

    private fun flagFormatting(action: () -> Unit) {
        formatting = true;
        action()
        formatting = false
    }

    constructor(context: Context) : super(context) {
        inputType = InputType.TYPE_CLASS_TEXT
        // Changes only the content type, giving a number keyboard while keeping the key handling
        // set up for text.
        setRawInputType(InputType.TYPE_CLASS_NUMBER)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inputType = InputType.TYPE_CLASS_TEXT
        setRawInputType(InputType.TYPE_CLASS_NUMBER)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inputType = InputType.TYPE_CLASS_TEXT
        setRawInputType(InputType.TYPE_CLASS_NUMBER)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        if (formatting) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter)
            this.setSelection(text?.length ?: 0);
            return
        }
        val backspace = lengthAfter < lengthBefore;
        if (backspace) {
            // A shrinking edit drops the last digit, e.g. 1234 becomes 123; with no value yet, it
            // stays null.
            setCentValue(centValue?.popDigit())
            return
        }
        if (text.isNullOrBlank())
            return

        try {
            // Only the first inserted character is read, and a non-digit is logged and ignored.
            // For example, 123 with a typed 4 gives 1234.
            val number = text[start].toString().toInt();
            setCentValue(centValue?.pushDigit(number) ?: number)
        } catch (e: NumberFormatException) {
            Logger.d("Invalid input")
        } catch (iOOB: IndexOutOfBoundsException) {
            Logger.d("Invalid index: $start")
        }
    }

    // Appends a digit, keeping the old value if the result would overflow an Int
    private fun Int.pushDigit(number: Int): Int {
        val newVal = BigInteger.valueOf(toLong()).multiply(BigInteger.TEN).add(BigInteger.valueOf(number.toLong()));
        // For example, 214748364 with 8 would give 2147483648, which is above Int.MAX_VALUE, so
        // 214748364 is kept.
        if (newVal <= BigInteger.valueOf(Int.MAX_VALUE.toLong()))
            return newVal.toInt()
        return this;
    }

    private fun Int.popDigit(): Int {
        return this / 10;
    }

}
