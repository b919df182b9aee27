/*
 * A tutorial start panel that inflates one layout holding three sections and shows one of them per
 * TipsType. Every constructor runs construct, which outside the layout editor calls init to look
 * up the sections and buttons and select the full card-scanning section. setType chooses which
 * section is visible, and setCallbacks wires button clicks to a TutorialStartViewCallbacks
 * listener. Each takes its own type argument, and nothing here keeps the two in step.
 */
package co.ixdavio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.ixdavio.R;
import co.ixdavio.activities.TipsActivity;

public class TutorialStartView extends RelativeLayout
{

    private Context context;
    /**
     * Kept as a field so init can inflate with it after construct stores it.
     */
    private LayoutInflater inflater;

    private View welcome;
    private View quick_tips;
    private View web_prompt;

    private Button start_btn;
    private Button open_btn;
    private Button prevent_btn;

    public TutorialStartView(Context context)
    {
        super(context);
        construct(context);
    }

    public TutorialStartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        construct(context);
    }

    public TutorialStartView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        construct(context);
    }

    private void construct(Context context)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;

        // In edit mode init is skipped, so the section and button fields remain null.
        if (!isInEditMode())
        {
            init();
        }
    }

    private void init()
    {
        View view = inflater.inflate(R.layout.tutorial_start, this, true);

        welcome = view.findViewById(R.id.welcome_view);
        quick_tips = view.findViewById(R.id.quick_tips_view);
        web_prompt = view.findViewById(R.id.web_prompt_view);

        start_btn = (Button) view.findViewById(R.id.start_tutorial_btn);
        open_btn = (Button) view.findViewById(R.id.open_tutorial_btn);
        prevent_btn = (Button) view.findViewById(R.id.prevent_btn);

        // The full card-scanning section is the default until a caller picks another type.
        setType(TipsActivity.TipsType.CardScanningFull);
    }

    public void setType(TipsActivity.TipsType type)
    {
        // Each case sets all three sections, so switching types never leaves two visible;
        // CardScanningQuick, for example, hides welcome and web_prompt and shows quick_tips.
        switch (type)
        {
            case CardScanningFull:
                welcome.setVisibility(View.VISIBLE);
                quick_tips.setVisibility(View.GONE);
                web_prompt.setVisibility(View.GONE);
                break;

            case CardScanningQuick:
                welcome.setVisibility(View.GONE);
                quick_tips.setVisibility(View.VISIBLE);
                web_prompt.setVisibility(View.GONE);
                break;

            case WebPrompt:
                welcome.setVisibility(View.GONE);
                quick_tips.setVisibility(View.GONE);
                web_prompt.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setCallbacks(final TutorialStartViewCallbacks callbacks, TipsActivity.TipsType type)
    {
        // Only the buttons for the given type get listeners, and listeners set by an earlier call
        // on other buttons are left in place.
        switch (type)
        {
            case CardScanningFull:
                this.start_btn.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        // The start and open buttons both report a close.
                        callbacks.onClose();
                    }
                });
                break;

            case CardScanningQuick:
                this.open_btn.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        callbacks.onClose();
                    }
                });

                this.prevent_btn.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        // prevent_btn is the only button reporting onPreventTips.
                        callbacks.onPreventTips();
                    }
                });
                break;

            case WebPrompt:
                // WebPrompt wires no buttons.
                break;
        }
    }

    /**
     * Listener for the panel's button actions, passed in through setCallbacks.
     */
    public interface TutorialStartViewCallbacks
    {

        public void onClose();

        public void onPreventTips();
    }

}
