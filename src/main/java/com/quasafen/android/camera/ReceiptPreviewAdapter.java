package com.quasafen.android.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The strip of the shots taken so far on the capture screen, one row each, decoded down to the
 * size of the list.
 */
public class ReceiptPreviewAdapter extends RecyclerView.Adapter<ReceiptPreviewAdapter.PreviewHolder> {

    /** The camera's own list of shot paths: the strip shows it as it changes, after refresh(). */
    private final ArrayList<String> paths;
    private int width;

    public ReceiptPreviewAdapter(ArrayList<String> paths) {
        this.paths = paths;
    }

    /**
     * The list's size, which each row's image is decoded to fit in width.
     */
    public void setSize(int width, int height) {
        this.width = width;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewHolder((ImageView) LayoutInflater.from(parent.getContext())
                .inflate(com.quasafen.android.R.layout.receipt_preview_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PreviewHolder holder, int position) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(position), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Halves the size until the image is no more than twice the list's width.
        options.inSampleSize = 1;
        while (width > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position), options);
        holder.image.setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class PreviewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PreviewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
