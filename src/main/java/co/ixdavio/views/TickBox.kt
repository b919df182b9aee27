/*
 * Tick box view: the isTicked setter swaps the visibility of the unticked circle, the ticked
 * circle and the tick mark, then notifies onTickedChangedListener. Every constructor installs a
 * click handler that flips isTicked. Any listener set later is chained after that flip. onMeasure
 * limits a non-exact side to the other side's size.
 */
package co.ixdavio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import co.ixdavio.databinding.TickBoxBinding

class TickBox : FrameLayout
{
	val binding: TickBoxBinding
	// The setter updates the views before storing the value, and fires the listener on every
	// assignment, even when the value is unchanged.
	var isTicked = false
		set(value)
		{
			binding.untickedCircle.visibility = if (value) INVISIBLE else VISIBLE
			binding.tickedCircle.visibility = if (value) VISIBLE else INVISIBLE
			binding.tick.visibility = if (value) VISIBLE else INVISIBLE
			field = value
			onTickedChangedListener?.invoke(this)
		}

	constructor(context: Context) : super(context)
	{
		binding = TickBoxBinding.inflate(LayoutInflater.from(context), this, true)
		// Installs the toggling click handler even when there is no outer listener.
		setOnClickListener(null)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	{
		binding = TickBoxBinding.inflate(LayoutInflater.from(context), this, true)
		setOnClickListener(null)
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
	{
		binding = TickBoxBinding.inflate(LayoutInflater.from(context), this, true)
		setOnClickListener(null)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
	{
		val widthMode = MeasureSpec.getMode(widthMeasureSpec)
		val widthSize = MeasureSpec.getSize(widthMeasureSpec)
		val heightMode = MeasureSpec.getMode(heightMeasureSpec)
		val heightSize = MeasureSpec.getSize(heightMeasureSpec)
		val width: Int
		val height: Int
		// E.g. AT_MOST 200 wide and AT_MOST 120 high gives 120 by 120; an EXACTLY side keeps its
		// own size, and an UNSPECIFIED opposite side leaves this side at its spec size.
		width = if (widthMode == MeasureSpec.EXACTLY)
		{
			//Must be this size
			widthSize
		}
		else if (heightMode == MeasureSpec.UNSPECIFIED)
		{
			//Can be whatever you want
			widthSize
		}
		else
		{
			//Must be at most as big as the height
			widthSize.coerceAtMost(heightSize)
		}
		height = if (heightMode == MeasureSpec.EXACTLY)
		{
			//Must be this size
			heightSize
		}
		else if (widthMode == MeasureSpec.UNSPECIFIED)
		{
			//Can be whatever you want
			heightSize
		}
		else
		{
			//Must be at most as big as the width
			heightSize.coerceAtMost(widthSize)
		}

		//MUST CALL THIS
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
	}

	override fun setOnClickListener(l: OnClickListener?)
	{
		// Toggles first, so the outer listener already sees the new isTicked value.
		super.setOnClickListener { v ->
				isTicked = !isTicked
				l?.onClick(v)
			}
	}

	// Called from the isTicked setter with this box, whether the change comes from a click or from
	// code.
	var onTickedChangedListener : ((tickBox: TickBox) -> Unit)? = null
}
