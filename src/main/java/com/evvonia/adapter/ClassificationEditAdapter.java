/*
 * Shows the entries of a FirstCategory list as editable RecyclerView rows, each with a name, an
 * edit icon and a delete icon. The edit icon opens a dialog that shows the parent name from
 * setFirstName and is prefilled with that entry's name. Confirming a non-blank name passes the
 * parent ID from setsvPscParentid, the entry's productsubcategory_id, the new name, the open
 * dialog, the flag "-1" and the row's name TextView to the onSaveCategory listener; the adapter
 * itself neither dismisses the dialog nor changes the row on confirm. The delete icon only reports
 * the row position to the DeleteCallback, which has no default and is set through
 * setDeleteCallback. The parent name and ID are read when the dialog opens or is confirmed, so
 * they must be set before that.
 */
package com.evvonia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvonia.R;
import com.evvonia.activity.EditActivity;
import com.evvonia.bean.product.FirstCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类编辑列表适配器
 */
public class ClassificationEditAdapter extends RecyclerView.Adapter<ClassificationEditAdapter.ViewHolder> {
    /**
     * The constructor always replaces this initial list, so a null list passed in is what
     * getItemCount's null check guards against.
     */
    private List<FirstCategory> firstCategories = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * These two hold whatever row was bound last and are overwritten on every bind; only the log
     * lines read them.
     */
    private FirstCategory firstCategory;
    private int productcategory_id;
    public EditActivity context;
    private onSaveCategory listener;
    private DeleteCallback callback;
    /**
     * Parent name shown at the top of the edit dialog; stays null until setFirstName is called.
     */
    private String firstCategoryName1;
    /**
     * Sent as the first argument of saveCategory on every confirm.
     */
    private String svPscParentid;


    /**
     * Only the save listener is attached here; the delete callback must be added later with
     * setDeleteCallback.
     */
    public ClassificationEditAdapter(EditActivity context, List<FirstCategory> firstCategories, onSaveCategory listener) {
        this.inflater = LayoutInflater.from(context);
        this.firstCategories = firstCategories;
        this.context = context;
        setOnSaveCategory(listener);
    }

    //设置保存小分类点击监听方法
    public void setOnSaveCategory(onSaveCategory listener) {
        this.listener = listener;
    }

    //设置删除小分类点击监听方法
    public void setDeleteCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    //设置一级分类名称
    public void setFirstName(String firstCategoryName) {
        this.firstCategoryName1 = firstCategoryName;
    }

    //设置一级分类ID
    public void setsvPscParentid(String svPscParentid) {
        this.svPscParentid = svPscParentid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.item_lv_classification_edit, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return firstCategories == null ? 0 : firstCategories.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        firstCategory = firstCategories.get(i);
        productcategory_id = firstCategories.get(i).productcategory_id;
        viewHolder.name.setText(firstCategory.sv_psc_name);
        Log.d("productcategory_id", productcategory_id+"");
        Log.d("firstCategory.sv_psc_name", firstCategory.sv_psc_name+"");

        // The position is kept both in the tag and in the edit listener; the delete click reads it
        // back from the tag when tapped.
        viewHolder.eidt.setTag(i);
        // A new listener is made on each bind, so it holds the position and holder of this bind.
        viewHolder.eidt.setOnClickListener(new MyAdapterListener(i, viewHolder));

        viewHolder.delete.setTag(i);
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            private int deletePosition;

            @Override
            public void onClick(View view) {
                // The tag is an Integer, so toString and parseInt give back the same number, e.g.
                // 3 becomes "3" and then 3; removing the row is left to the callback.
                deletePosition = Integer.parseInt(view.getTag().toString());
                callback.deletePosition(deletePosition);
            }
        });
    }

    /**
     * No refresh is triggered here, so the caller has to notify the adapter after swapping the
     * list.
     */
    public void setData(List<FirstCategory> firstCategories) {
        this.firstCategories = firstCategories;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView delete;
        private ImageView eidt;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_category_name);
            delete = (ImageView) view.findViewById(R.id.iv_delete);
            eidt = (ImageView) view.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Keeps the holder so the save listener can later write the new name into that row's TextView.
     */
    class MyAdapterListener implements View.OnClickListener {

        private int position;
        private ViewHolder viewHolder;

        public MyAdapterListener(int position, ViewHolder viewHolder) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            showNewSmallCategoryDialog(context, position, viewHolder);
        }
    }

    /**
     * @param position 点击的是哪个分类
     */
    private void showNewSmallCategoryDialog(Context context, final int position, final ViewHolder viewHolder) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_new_second_category, null);

        TextView firstCategoryName = (TextView) view.findViewById(R.id.tv_first_category_name);
        final EditText inputSmallCategory = (EditText) view.findViewById(R.id.et_small_category_name);
        Button cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button confirm = (Button) view.findViewById(R.id.bt_confirm);

        firstCategoryName.setText(firstCategoryName1);
        // The field is prefilled with the entry's current name, so confirming without typing sends
        // the same name back.
        inputSmallCategory.setText(firstCategories.get(position).sv_psc_name);
        builder.setView(view);
        // show() both creates and displays the dialog; the returned instance is kept so both
        // buttons can act on it.
        final AlertDialog dialog = builder.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; nothing is sent to the listener.
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String smallCName = inputSmallCategory.getText().toString();
                // A name that is empty or made only of spaces is rejected.
                if (smallCName.trim().equals(""))
                    Toast.makeText(context, "分类名不能为空！", Toast.LENGTH_SHORT).show();
                else {
                    // The sub-ID becomes a string by concatenation, e.g. 12 gives "12"; the typed
                    // name is passed both as smallCategoryName and fullName, and the dialog stays
                    // open for the listener to close.
                    listener.saveCategory(svPscParentid, firstCategories.get(position).productsubcategory_id + "", smallCName, dialog, "-1", viewHolder.name, smallCName);
                    Log.d("smallCName2", firstCategories.get(position).productsubcategory_id + "");
                }
            }
        });
    }

    /**
     * The list entry is removed and the whole list refreshed only in onAnimationEnd, so the data
     * changes after the 300 ms collapse has finished.
     */
    private void deletePattern(final View view, final int position) {

        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                firstCategories.remove(position);
                notifyDataSetChanged();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        collapse(view, al);

    }

    private void collapse(final View view, Animation.AnimationListener al) {

        // The measured height is captured once, and each frame shrinks the row from it.
        final int originHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden with GONE instead of being given height 0.
                // At other frames the height falls linearly, e.g. originHeight 120 at
                // interpolatedTime 0.25 gives 120 - 30 = 90.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework that this animation changes the view's layout
                // bounds.
                return true;
            }
        };
        if (al != null) {
            animation.setAnimationListener(al);
        }
        animation.setDuration(300);

        view.startAnimation(animation);
    }


    /**
     * Receives the row index that was tapped; the adapter removes nothing itself.
     */
    public interface DeleteCallback {
        void deletePosition(int position);
    }

    /**
     * The name TextView and the dialog are passed so the receiver can update the row and close the
     * dialog after saving.
     */
    public interface onSaveCategory {
        void saveCategory(String parentCategoryId, String smallCategoryId, String smallCategoryName, AlertDialog dialog, String flag, TextView name, String fullName);
    }
}
