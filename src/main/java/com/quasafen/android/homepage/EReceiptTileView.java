/*
 * Builds a dismissable e-receipt tile from a title and a message. The constructor finds the first
 * email-like substring in the message, bolds it, turns each ". " into a line break, and shows both
 * strings through Html.fromHtml. The add-to-contacts button passes that email to its listener, and
 * the dismiss button calls its own listener. The TileCard is only stored for callers to read back.
 */
package com.quasafen.android.homepage;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasafen.android.R;
import com.quasafen.android.model.TileCard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EReceiptTileView extends FrameLayout {
    private TileCard card;

    private OnAddToContactsClickListener addToContactsListener ;
    private View addToContactsButton ; 
    private View dismissButton ;
    private View separationLine ;

    public View getAddToContactsButton() {
        return addToContactsButton;
    }

    public View getSeparationLine() {
        return separationLine;
    }

    public interface OnDismissTileListener {
        void onDismissTileClicked();
    }

    public interface OnAddToContactsClickListener {
        void onAddToContactsClicked(String email);
    }

    private OnDismissTileListener dismissTileListener;

    /**
     * this(context) inflates the layout first, so the findViewById calls below find their views.
     */
    public EReceiptTileView(Context context, String title, String text,
                            OnDismissTileListener dismissTileListener, OnAddToContactsClickListener addToContactsListener) {
        this(context);
        final String email = getEmail(text);
        if (email != null) {
            text = text.replace(email, "<b>" + email + "</b>");
        }

        // The message goes to Html.fromHtml as is, so any markup already in it is rendered, not
        // shown as text.
        text = text.replace(". ", ".<br />");

        this.dismissTileListener = dismissTileListener;
        this.addToContactsListener = addToContactsListener;

        addToContactsButton = findViewById(R.id.button1);
        addToContactsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no email in the message the button does nothing.
                if (email != null && EReceiptTileView.this.addToContactsListener != null) {
                    EReceiptTileView.this.addToContactsListener.onAddToContactsClicked(email);
                }
            }
        });
        dismissButton= findViewById(R.id.home_page_tile_dismiss);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EReceiptTileView.this.dismissTileListener != null) {
                    EReceiptTileView.this.dismissTileListener.onDismissTileClicked();
                }
            }
        });

        separationLine = findViewById(R.id.line);

        // Non breaking hyphen
        title = title.replace("-", "&#8209;");
        // The entity only works because the title goes through Html.fromHtml and not plain
        // setText.
        TextView titleView = (TextView) findViewById(R.id.home_page_tile_title);
        titleView.setText(Html.fromHtml(title));

        TextView textView = (TextView) findViewById(R.id.home_page_tile_text);

        textView.setText(Html.fromHtml(text));
    }

    private String getEmail(String text) {
        String pattern = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
        Pattern p = Pattern.compile(pattern, Pattern.DOTALL);
        Matcher matcher = p.matcher(text);
        String email = null;
        if (matcher.find()) {
            email = matcher.group();
        }

        return email;
    }

    public EReceiptTileView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.home_page_e_receipt_tile, this);
    }


    public void setCard(TileCard card) {
        this.card = card;
    }


    public TileCard getCard() {
        return card;
    }
}
