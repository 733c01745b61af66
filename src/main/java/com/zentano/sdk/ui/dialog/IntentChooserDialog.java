/*
 * Offers a horizontal list of image sources (gallery, camera, file manager) anchored to the bottom
 * of the screen, and hands the chosen source and intent to an OnIntentPickedListener.
 * createBuilder gathers the options, builds an IntentAdapter over them and gives it the listener
 * held at that moment. Each row shows the target app's icon and label, and a tap dismisses the
 * dialog before notifying. setListener must therefore be called before the dialog is created.
 */
package com.zentano.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.model.enums.PhotoSource;
import com.zentano.sdk.util.BitmapUtils;
import com.zentano.sdk.util.ImagePickerIntents;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.ui.custom.SmartTextView;

import java.util.ArrayList;
import java.util.List;

public class IntentChooserDialog extends BaseDialogFragment
{
    private OnIntentPickedListener listener;

    @Override
    public AlertDialog.Builder createBuilder()
    {
        if (getActivity() != null)
        {
            // Returns null when no activity is attached, since the layout is inflated through the
            // activity's inflater.
            View content = getActivity().getLayoutInflater().inflate(R.layout.zn__dialog_chooser, null);
            RecyclerView list = (RecyclerView) content.findViewById(R.id.idntIntentList);

            list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            // setHasFixedSize tells RecyclerView that item changes do not alter the list's own
            // size, so it can skip a relayout on adapter updates.
            list.setHasFixedSize(true);

            IntentAdapter adapter = new IntentAdapter(list, buildIntentOptions(getContext()));

            // The adapter keeps its own reference, so a later setListener on the dialog does not
            // reach a list that is already built.
            adapter.setListener(listener);
            list.setAdapter(adapter);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Zentano_Theme_ChooserDialog);
            builder.setView(content);

            return builder;
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();

        if ((dialog != null) && (dialog.getWindow() != null))
        {
            // Full width at the bottom, with the height wrapping the single row of options.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setListener(OnIntentPickedListener listener)
    {
        this.listener = listener;
    }

    private List<Pair<PhotoSource, Intent>> buildIntentOptions(Context context)
    {
        // Insertion order is the display order from start to end: gallery, camera, file manager.
        List<Pair<PhotoSource, Intent>> options = new ArrayList<>();
        Intent gallery = ImagePickerIntents.createGalleryIntent(context);
        Intent fileManager = ImagePickerIntents.createFileManagerIntent(context);
        Intent camera = ImagePickerIntents.createCameraIntent(context);

        // Gallery and file-manager entries are skipped when their intent is null, while the camera
        // entry is added whatever createCameraIntent returns, so the list holds one to three
        // items.
        if (gallery != null)
        {
            options.add(new Pair<>(PhotoSource.GALLERY, gallery));
        }

        options.add(new Pair<>(PhotoSource.SNAPSHOT, camera));

        if (fileManager != null)
        {
            options.add(new Pair<>(PhotoSource.FILE_MANAGER, fileManager));
        }

        return options;
    }

    public interface OnIntentPickedListener
    {
        void onIntentPicked(PhotoSource source, Intent intent);
    }

    /**
     * A non-static inner class, so dismiss and getContext in its methods refer to the enclosing
     * dialog fragment.
     */
    private class IntentAdapter extends RecyclerView.Adapter<IntentAdapter.IntentViewHolder>
    {
        private OnIntentPickedListener listener;
        private List<Pair<PhotoSource, Intent>> items;
        private RecyclerView recyclerView;

        public IntentAdapter(RecyclerView list, List<Pair<PhotoSource, Intent>> items)
        {
            this.recyclerView = list;
            this.items = items;
        }

        @Override
        public IntentAdapter.IntentViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zn__view_intent_item, parent, false);

            return new IntentViewHolder(view);
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public void onBindViewHolder(IntentAdapter.IntentViewHolder holder, int position)
        {
            Context context = holder.itemView.getContext();
            Pair<PhotoSource, Intent> item = items.get(position);
            int targetSize = ViewUtils.dpToPx(holder.itemView.getContext(), 48.0F);
            int containerSize = ViewUtils.getScreenSize(holder.itemView.getContext()).x;
            // Icons are 48dp unless that exceeds a quarter of the screen width, in which case a
            // quarter of the list's measured width is used. For example, at 3 px per dp 48dp is
            // 144 px; on a 480 px wide screen 144 > 120, so a list measured at 480 px gets 120 px
            // icons.
            if (targetSize > containerSize / 4)
            {
                targetSize = recyclerView.getMeasuredWidth() / 4;
            }

            Drawable icon = ImagePickerIntents.getAppIcon(context, item.second);
            icon = BitmapUtils.scaleDrawable(getContext(), icon, targetSize);
            holder.icon.setImageDrawable(icon);

            CharSequence label = ImagePickerIntents.getAppLabel(context, item.second);
            holder.title.setText(label);
            // The item is captured on each bind, so a recycled holder gets a listener for its new
            // position.
            ViewUtils.setSafeClickListener(holder.itemView, v -> onItemClicked(item, v));
        }

        private void onItemClicked(Pair<PhotoSource, Intent> item, View v)
        {
            // Dismisses before notifying, so the listener runs while the chooser is already
            // closing and can start the chosen intent.
            dismiss();

            if (listener != null)
            {
                listener.onIntentPicked(item.first, item.second);
            }
        }

        public void setListener(OnIntentPickedListener listener)
        {
            this.listener = listener;
        }

        class IntentViewHolder extends RecyclerView.ViewHolder
        {
            ImageView icon;
            SmartTextView title;

            public IntentViewHolder(View itemView)
            {
                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.idntIntentIcon);
                title = (SmartTextView) itemView.findViewById(R.id.idntIntentTitle);
            }
        }
    }
}
