/*
 * Backs a RecyclerView grid of document page thumbnails that can end in an "add page" tile. That
 * tile is a trailing null entry in items, so getItemCount includes it, and setPages, insertPage
 * and removePage keep it last whenever addButtonVisible is true. Binding decodes each page from
 * the URI string in DocumentImage.label at a size derived from the RecyclerView width, falling
 * back to a PDF or broken-image icon. Taps go to a PageListener: the add tile calls onAddPage, and
 * a page's delete icon calls onDeletePage with its current adapter position.
 */
package com.zentano.sdk.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.util.ImageFileUtils;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

   /**
    * May end in one null placeholder for the add tile; every other entry is a page.
    */
   private final List<DocumentImage> items = new ArrayList<>();
   private boolean addButtonVisible;
   private RecyclerView recyclerView;
   private Context context;
   private PageListener listener;

   public PageAdapter(RecyclerView recyclerView, Context context) {
      this.recyclerView = recyclerView;
      this.context = context;
   }

   @Override
   public PageAdapter.PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.zn__view_page_item, parent, false);
      return new PageViewHolder(view);
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   @Override
   public void onBindViewHolder(final PageAdapter.PageViewHolder holder, int position) {
      // The last slot is the placeholder only while the add button is on; otherwise it is a real
      // page and takes the thumbnail branch.
      if (addButtonVisible && position == items.size() - 1) {
         holder.imageView.setImageResource(R.drawable.zn__vector_add_page);
         holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
         holder.imageView.setBackgroundColor(Color.TRANSPARENT);
         holder.deleteIcon.setVisibility(View.GONE);
         ViewUtils.setSafeClickListener(holder.itemView, this::onAddPageClicked);
      } else {
         holder.deleteIcon.setVisibility(View.VISIBLE);
         ViewUtils.setSafeClickListener(holder.deleteIcon, view -> onDeletePageClicked(holder, view));
         holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
         DocumentImage item = items.get(position);
         String mediaUri = item.label;
         Uri uri = Uri.parse(mediaUri);
         String format = ImageFileUtils.getFileExtension(context, uri);
         int dp4 = ViewUtils.dpToPx(context, 4);
         // Half the list width minus 4dp, less the image view's padding. Example: width 1000px,
         // 4dp = 8px at density 2, padding 16px on each side: viewSize 492, width and height both
         // 460, a square target.
         int viewSize = (recyclerView.getWidth() / 2) - dp4;
         int width = viewSize - holder.imageView.getPaddingLeft() - holder.imageView.getPaddingRight();
         int height = viewSize - holder.imageView.getPaddingLeft() - holder.imageView.getPaddingRight();
         Bitmap bitmap = ImageFileUtils.decodeSampled(context, mediaUri, width, height);
         // When decodeSampled returns null, the file extension chooses between the PDF and
         // broken-image icons.
         if (bitmap == null) {
            holder.imageView.setImageResource("pdf".equals(format) ? R.drawable.zn__vector_pdf : R.drawable.zn__broken_image);
         } else {
            holder.imageView.setImageBitmap(bitmap);
         }
      }
   }

   private void onAddPageClicked(View view) {
      // Expects setListener to have been called before any tap.
      listener.onAddPage();
   }

   private void onDeletePageClicked(PageAdapter.PageViewHolder holder, View view) {
      // Reads the position at click time, so a delete after earlier inserts or removals targets
      // the row as it is now.
      listener.onDeletePage(holder.getAdapterPosition());
   }

   public void setPages(List<DocumentImage> items, boolean addButtonVisible) {
      this.items.clear();
      this.items.addAll(items);
      this.addButtonVisible = addButtonVisible;
      if (addButtonVisible) {
         // The null placeholder becomes the add tile at the last position.
         this.items.add(null);
      }
      notifyDataSetChanged();
   }

   public void insertPage(DocumentImage item, boolean addButtonVisible) {
      this.addButtonVisible = addButtonVisible;
      // Index of the last entry, expected to be the placeholder. Example: [A, null] gives 1; with
      // the button kept, B goes before it, giving [A, B, null]; without it, B replaces the
      // placeholder, giving [A, B], and only that row is rebound.
      int insertPosition = items.size() - 1;
      if (addButtonVisible) {
         items.add(insertPosition, item);
         notifyItemInserted(insertPosition);
      } else {
         items.remove(insertPosition);
         items.add(insertPosition, item);
         notifyItemChanged(insertPosition);
      }
   }

   public void removePage(int position, boolean addButtonVisible) {
      this.addButtonVisible = addButtonVisible;
      // Removing the last slot while the button stays is reported as a change rather than a
      // removal.
      if (addButtonVisible && position == items.size() - 1) {
         items.remove(position);
         notifyItemChanged(position);
      } else {
         items.remove(position);
         notifyItemRemoved(position);
      }
      // Restores a trailing placeholder when the button should show. Example: a full list [A, B]
      // with no placeholder, removePage(0, true) leaves [B], then null is appended at index 1 and
      // announced as an insert.
      if (addButtonVisible) {
         if (items.get(items.size() - 1) != null) {
            items.add(null);
            notifyItemInserted(items.size() - 1);
         }
      }
   }

   public void setListener(PageListener listener) {
      this.listener = listener;
   }

   static class PageViewHolder extends RecyclerView.ViewHolder {

      final ImageView imageView;
      final ImageView deleteIcon;

      PageViewHolder(View rowView) {
         super(rowView);
         imageView = rowView.findViewById(R.id.idntPageImageView);
         deleteIcon = rowView.findViewById(R.id.idntIconDelete);
      }
   }

   public interface PageListener {
      void onAddPage();
      void onDeletePage(int position);
   }
}
