/*
 * Backs a RecyclerView grid of car photos held as UploadImageEntity items, where an entry with
 * empty attachId and empty path is an "add" placeholder that normally sits last. Binding shows the
 * placeholder as an add icon that calls OnAddImageListener. A filled entry shows a bitmap decoded
 * from its local path, or a remote image loaded from attachUrl; tapping it opens
 * CarSrcPhotosPagerActivity, and its delete button asks for confirmation before removal. The
 * mutators insert new images before the placeholder and drop it once the list reaches five
 * entries. Removal adds the placeholder back when the last entry is filled.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.modules.other.ui.CarSrcPhotosPagerActivity;
import com.iss.lec.sdk.entity.subentity.UploadImageEntity;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.util.image.ImageUtils;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Every mutator ends with notifyDataSetChanged rather than a ranged notify, so all rows rebind
 * after each change.
 */
public class CarSrcImageAdapter extends RecyclerView.Adapter {

    public interface OnAddImageListener {
        void onAddImageClick();
    }

    /**
     * The constructor leaves both views unset; inflateViewHolder fills them in after construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteButton;

        public ViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared list of entries, including any placeholder; after the constructor it is non-null.
     */
    private ArrayList<UploadImageEntity> imgs;
    private OnAddImageListener addImageListener;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Target width and height in pixels for decoding local files, taken from the dp_240 dimension.
     */
    private int imageSize;

    public CarSrcImageAdapter(Context context, List<UploadImageEntity> images, OnAddImageListener listener) {

        inflater = LayoutInflater.from(context);

        this.context = context;
        this.addImageListener = listener;

        imageSize = context.getResources().getDimensionPixelSize(R.dimen.dp_240);

        // setImages leads through replaceImages into ensureList, so a new adapter with no images
        // holds exactly one placeholder.
        setImages(images);
    }

    /**
     * The position is captured at bind time; the confirm button removes the entry at that index
     * only after the dialog is dismissed.
     */
    private void showDeleteConfirm(Context context, final int position) {
        final CommonDialog dialog = new CommonDialog(context);

        dialog.show();
        dialog.showDoubleButtons(R.string.cancel, R.string.confirm);
        dialog.setTitleText(R.string.str_delete_car_img_tips);

        dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                removeImageAt(position);
            }
        });
    }

    /**
     * A null or empty list becomes a single placeholder, so the mutators below always have a last
     * entry to inspect.
     */
    private void ensureList() {
        if (imgs == null || imgs.size() == 0) {
            imgs = new ArrayList<UploadImageEntity>();
            imgs.add(new UploadImageEntity());
        }
    }

    /**
     * If the last entry has an attachId or a path, a placeholder is appended. For example,
     * removing B from [A,B,C,D,E] leaves [A,C,D,E], which becomes [A,C,D,E,+].
     */
    private void ensureTrailingPlaceholder() {
        if (imgs != null && imgs.size() > 0) {
            UploadImageEntity last = imgs.get(imgs.size() - 1);
            if (TextUtils.isEmpty(last.attachId) && TextUtils.isEmpty(last.path)) {

            } else {
                imgs.add(new UploadImageEntity());
            }
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.my_car_image_list_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);

        holder.imageView = (ImageView) itemView.findViewById(R.id.iv_my_car_image_list_item);
        holder.deleteButton = (ImageView) itemView.findViewById(R.id.iv_my_car_image_list_item_delete);

        return holder;
    }

    /**
     * An entry counts as filled when resourcesId or path is non-empty; placeholders are excluded.
     */
    public List<UploadImageEntity> getFilledImages() {
        List<UploadImageEntity> images = new ArrayList<>();

        for (int i = 0; i < imgs.size(); ++i) {
            UploadImageEntity imageVo = imgs.get(i);
            if (!TextUtils.isEmpty(imageVo.resourcesId) || !TextUtils.isEmpty(imageVo.path)) {
                images.add(imageVo);
            }
        }

        return images;
    }

    public void removeImageAt(int position) {
        // An index at or past the end is ignored, but the data-set notification below still runs.
        if (imgs != null && position < imgs.size()) {
            imgs.remove(position);
            ensureTrailingPlaceholder();
        }

        notifyDataSetChanged();
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        // Because every change rebinds all rows, the position captured in the click listeners
        // below is refreshed on each rebind.
        UploadImageEntity image = imgs.get(position);
        if (TextUtils.isEmpty(image.attachId) && TextUtils.isEmpty(image.path)) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.ic_add_image);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImageListener != null) {
                        addImageListener.onAddImageClick();
                    }
                }
            });

        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The default drawable stays visible if decoding fails or no source is set.
            holder.imageView.setImageResource(R.drawable.ic_default_img);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CarSrcPhotosPagerActivity.class);
                    // The whole list is passed, including any trailing placeholder, and the
                    // position is used as the pager's start index.
                    intent.putExtra("extraPhotosPager", imgs);
                    intent.putExtra("extraStartPosition", position);
                    context.startActivity(intent);
                }
            });

            if (!TextUtils.isEmpty(image.path)) {
                try {
                    holder.imageView.setImageBitmap(ImageUtils.decodeSampledBitmap(image.path, imageSize, imageSize));
                } catch (Exception e) {
                    // A decode failure is only logged; the row keeps the default image.
                    Logger.error("CarImageAdapter onBindViewHolder error: " + e.getMessage());
                }

            } else if (!TextUtils.isEmpty(image.attachUrl)) {
                // The image cache is initialised before each displayImage call.
                ImageCacheManager.init(context);
                ImageCacheManager.LoadCallback callback = new ImageCacheManager.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the same pager-opening listener is installed again. On
                        // failure nothing changes, so the earlier listener remains.
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, CarSrcPhotosPagerActivity.class);
                                intent.putExtra("extraPhotosPager", imgs);
                                intent.putExtra("extraStartPosition", position);
                                context.startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }
                };
                ImageCacheManager.displayImage(image.attachUrl, holder.imageView, callback, context);
            }
        }

        // 删除操作
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm(context, position);
            }
        });
    }

    public void addImage(UploadImageEntity image) {
        // A null or emptied list is first rebuilt as a single placeholder.
        ensureList();

        // At 5 entries with a trailing placeholder (4 filled + add), the placeholder is dropped so
        // the list ends full with no add item. The new image is then appended after the last
        // filled entry.
        if (imgs.size() == 5) {
            UploadImageEntity last = imgs.get(imgs.size() - 1);
            if (TextUtils.isEmpty(last.attachId) && TextUtils.isEmpty(last.path)) {
                imgs.remove(last);
                imgs.add(image);
                notifyDataSetChanged();
                return;
            }
        }

        // This inserts before the last entry, which is usually the placeholder. For example,
        // [A,B,+] has size 3, so the index is 2 and the result is [A,B,new,+].
        int index = 0;
        if (imgs.size() != 0) {
            index = imgs.size() - 1;
        }

        imgs.add(index, image);
        notifyDataSetChanged();
    }

    /**
     * This inserts at the given index with no placeholder or five-entry handling.
     */
    public void insertImageAt(UploadImageEntity image, int index) {
        ensureList();
        imgs.add(index, image);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the list as given, after any placeholder, without applying the
     * five-entry rule.
     */
    public void addImages(Collection<? extends UploadImageEntity> images) {
        if (imgs != null) {
            imgs.addAll(images);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument is treated as an empty list.
     */
    public void setImages(List<UploadImageEntity> images) {
        if (images == null)
            images = new ArrayList<UploadImageEntity>();
        replaceImages(images);
    }

    /**
     * Same as addImages, but for an array.
     */
    public void addImageArray(UploadImageEntity[] images) {
        if (imgs != null) {
            imgs.addAll(new ArrayList<UploadImageEntity>(Arrays.asList(images)));
        }

        notifyDataSetChanged();
    }

    /**
     * Returns only entries that have a local path; entries identified solely by attachId are left
     * out.
     */
    public List<UploadImageEntity> getLocalImages() {
        List<UploadImageEntity> images = new ArrayList<UploadImageEntity>();
        for (int i = 0; i < imgs.size(); i++) {
            UploadImageEntity image = imgs.get(i);

            if (!TextUtils.isEmpty(image.path)) {
                images.add(image);
            }
        }
        return images;
    }

    public void removeImage(UploadImageEntity image) {
        // ensureList runs before removing, so an empty list gains a placeholder, which then serves
        // as the trailing entry.
        ensureList();
        imgs.remove(image);
        ensureTrailingPlaceholder();
        notifyDataSetChanged();
    }

    public void replaceImages(Collection<? extends UploadImageEntity> images) {
        // Entries with a local path are removed from the end backwards, so the remaining indices
        // stay valid during removal. Entries that have only an attachId, and the placeholder, are
        // kept.
        ensureList();

        for (int i = imgs.size() - 1; i > -1; i--) {
            UploadImageEntity image = imgs.get(i);

            if (!TextUtils.isEmpty(image.path)) {
                imgs.remove(i);
            }
        }

        // If the remaining filled entries plus the new ones total exactly 5, the placeholder is
        // dropped and the new images are appended. For example, 2 uploaded + 3 new gives 5 and no
        // add item.
        if (images.size() + getFilledImages().size() == 5 && !imgs.isEmpty()) {
            UploadImageEntity last = imgs.get(imgs.size() - 1);
            if (TextUtils.isEmpty(last.attachId) && TextUtils.isEmpty(last.path)) {
                imgs.remove(last);
                imgs.addAll(images);
                notifyDataSetChanged();
                return;
            }
        }

        // The new images are placed before the last entry. For example, [U,+] plus [N1,N2] gives
        // [U,N1,N2,+].
        int index = 0;
        if (imgs.size() != 0) {
            index = imgs.size() - 1;
        }

        imgs.addAll(index, images);
        notifyDataSetChanged();
    }

    /**
     * Collects paths in list order, skipping entries that have none.
     */
    public ArrayList<String> getLocalPaths() {
        ArrayList<String> paths = new ArrayList<>();

        for(int i = 0; i < imgs.size(); i++) {
            if (!TextUtils.isEmpty(imgs.get(i).path)) {
                paths.add(imgs.get(i).path);

            }
        }

        return paths;
    }

    /**
     * Counts entries whose attachId is non-empty.
     */
    public int countUploaded() {
        int count = 0;

        for(int i = 0; i < imgs.size(); i++) {
            if (!TextUtils.isEmpty(imgs.get(i).attachId)) {
                count ++;

            }
        }

        return count;
    }

    /**
     * Also removes the placeholder, so the grid shows no items until a method that calls
     * ensureList runs.
     */
    public void clearImages() {
        if (imgs != null) {
            imgs.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
