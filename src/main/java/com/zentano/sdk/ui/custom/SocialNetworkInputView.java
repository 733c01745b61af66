/*
 * One text field with an icon for a DocumentRef's social network URL. bind sets the hint and text
 * from the item. Typing writes the URL back into the same item, switches the icon between its
 * active and inactive drawables, and reports the item to the callback from setCallback. Rules,
 * errors, input events and an info icon go to the inner SmartEditText.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zentano.sdk.R;
import com.zentano.sdk.profile.DocumentRef;
import com.zentano.sdk.profile.SocialProfile;
import com.zentano.sdk.validation.FieldValidator;

public class SocialNetworkInputView extends FrameLayout implements HasInputListener, ErrorDisplayable {

    private ImageView iconView;
    private SmartEditText editText;
    /**
     * Shared with the caller, and its url changes in place; it is null until bind, so updateIcon,
     * getType and text edits need bind to run first.
     */
    private DocumentRef item;

    public interface SocialNetworkListener {
        void onItemChanged(DocumentRef item);
    }

    public SocialNetworkInputView(Context context) {
        super(context);
        init();
    }

    /**
     * Uses equals, and two nulls count as different items.
     */
    private boolean isSameItem(DocumentRef item) {
        if (this.item == null && item == null) {
            return false;
        } else if (this.item != null && item != null) {
            return this.item.equals(item);
        } else {
            return false;
        }
    }

    private void init() {
        inflate(getContext(), R.layout.zn__view_social_network_input, this);
        editText = findViewById(R.id.idntSocialNetworkInput);
        iconView = findViewById(R.id.idntSocialButtonIcon);
    }

    /**
     * Requires a bound item. The icon is "active" when the url is non-empty. A network without a
     * case here leaves resId at 0, so the current icon stays.
     */
    private void updateIcon() {
        int resId = 0;
        // An empty url counts as inactive, the same as null.
        boolean isActive = item.url != null && !item.url.isEmpty();

        switch (item.network.getNetwork()) {
            case TWITTER:
                resId = isActive ? R.drawable.zn__vector_social_twitter_active : R.drawable.zn__vector_social_twitter_inactive;
                break;
            case FACEBOOK:
                resId = isActive ? R.drawable.zn__vector_social_facebook_active : R.drawable.zn__vector_social_facebook_inactive;
                break;
            case LINKEDIN:
                resId = isActive ? R.drawable.zn__vector_social_linked_in_active : R.drawable.zn__vector_social_linked_in_inactive;
                break;
            case WEBSITE:
                resId = isActive ? R.drawable.zn__vector_social_website_active : R.drawable.zn__vector_social_website_inactive;
                break;
            case OTHER:
                resId = isActive ? R.drawable.zn__vector_social_other_network_active : R.drawable.zn__vector_social_other_network_inactive;
                break;
        }

        if (resId != 0) {
            iconView.setImageResource(resId);
        }
    }

    public SmartEditText getEditText() {
        return editText;
    }

    public SocialProfile getType() {
        return item.network;
    }

    /**
     * Each call replaces the text listener, so only the last callback receives changes. Edits
     * update item.url even when the callback is null.
     */
    public void setCallback(@Nullable SocialNetworkInputView.SocialNetworkListener socialNetworkListener) {
        editText.setOnTextChangedListener((String text) -> {
            onTextEdited(socialNetworkListener, text);
        });
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        editText.setError(error);
    }

    public void setRules(FieldValidator nameValidator) {
        editText.setRules(nameValidator);
    }

    public void bind(DocumentRef item, boolean withIcon) {
        // Binding an item equal to the current one returns early, leaving text, hint and icon
        // unchanged.
        if (isSameItem(item)) {
            return;
        }

        this.item = item;

        // The network's name serves as the field hint.
        editText.setHint(item.network.name);
        editText.setMaskedValue(item.url, withIcon);

        updateIcon();
    }

    private void onTextEdited(@Nullable SocialNetworkInputView.SocialNetworkListener socialNetworkListener, String text) {
        if (item.url == null) {
            item.url = "";
        }

        // url takes the full current text on each change, so a cleared field stores an empty
        // string, not null.
        item.url = text;
        // The icon refreshes on every change, so it turns active as soon as any text appears.
        updateIcon();

        if (socialNetworkListener != null) {
            socialNetworkListener.onItemChanged(item);
        }
    }

    @Override
    public void setInputListener(InputListener inputListener) {
        editText.setInputListener(inputListener);
    }

    public void setInfoClickListener(@Nullable OnClickListener socialNetworkInfoClickListener) {
        // The info icon is set even when the listener is null.
        editText.setIcon(R.drawable.zn__vector_info_with_padding);
        editText.setOnIconClickedListener(socialNetworkInfoClickListener);
    }

    @Override
    public boolean isDisplayed() {
        // Reports this view's own visibility, not the inner field's.
        return getVisibility() == View.VISIBLE;
    }
}
