/*
 * Lets the user rename or delete a first-level category and its second-level children, using the
 * name, child list and id passed in the starting Intent. initView fills the header and, when
 * children exist, a RecyclerView driven by ClassificationEditAdapter, which calls back into
 * saveCategory and deletePosition. The edit icon opens a dialog whose confirm button also goes
 * through saveCategory with id "0", and the delete icon calls deleteCategory with type "c". Both
 * requests go through ProductModelImp and are added to the base class's composite subscription.
 * Only a true result updates the header, categoryList or the adapter.
 */
package com.evvonia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.adapter.ClassificationEditAdapter;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.model.Impl.ProductModelImp;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**编辑该一级分类下的二级分类名称*/
public class EditActivity extends BaseActivity implements View.OnClickListener,
        ClassificationEditAdapter.onSaveCategory, ClassificationEditAdapter.DeleteCallback {

    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.rl_large_classification)
    RelativeLayout mLargeClassification;
    @BindView(R.id.tv_category_name)
    TextView mCategoryName;
    @BindView(R.id.rl_new_category)
    RelativeLayout mNewCategory;

    @BindView(R.id.lv_small_classification)
    RecyclerView mSmallClassify;
    @BindView(R.id.iv_delete)
    ImageView mDelete;
    @BindView(R.id.iv_edit)
    ImageView mEdit;

    private String firstCategoryName;//一级分类名称

    private List<FirstCategory> categoryList;
    private ClassificationEditAdapter adapter;
    /**
     * This and the next two fields are overwritten for each child in initView, so they end up
     * holding the last child's values.
     */
    private int productcategory_id;
    private String sv_psc_name;
    private int sv_psc_parentid;
    /**
     * Id of the first-level category as text from the Intent; it is sent as productsubcategory_id
     * when renaming and parsed to an int when deleting.
     */
    private String productcategory_id1;
    /**
     * Set to "0", "1" or "2" by the three type buttons in the edit dialog; cleared each time the
     * dialog opens, so it stays null if none is tapped before confirming.
     */
    private String type;
    private FirstCategory category;
    /**
     * Created in initView; both network calls use it, so initView must run before any click
     * reaches them.
     */
    public ProductModelImp productModelImp;
    private boolean isBig = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setToolbar and initView both touch the layout's views, so they run after setContentView.
        setContentView(R.layout.activity_edit);
        setToolbar();
        initView();
    }

    private void setToolbar() {
        // The back arrow closes this screen without sending anything.
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        // The add-category row is hidden, so this screen only renames and deletes.
        mNewCategory.setVisibility(View.GONE);
        productModelImp = new ProductModelImp();
        setTitle("编辑");
        mEdit.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mLargeClassification.setOnClickListener(this);

        Intent intent = getIntent();
        firstCategoryName = intent.getStringExtra("name");
        // A null or empty list leaves the adapter unset and the list empty.
        categoryList = intent.getParcelableArrayListExtra("smallCategory");
        productcategory_id1 = intent.getStringExtra("productcategory_id");
        mCategoryName.setText(firstCategoryName);
        if (categoryList != null && categoryList.size() > 0) {
            // Each pass overwrites the three fields, so the parent id handed to the adapter comes
            // from the last child.
            for (int i = 0; i < categoryList.size(); i++) {
                productcategory_id = categoryList.get(i).productcategory_id;
                sv_psc_name = categoryList.get(i).sv_psc_name;
                sv_psc_parentid = categoryList.get(i).sv_psc_parentid;
            }
            mSmallClassify.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplication());
            mSmallClassify.setLayoutManager(layoutManager);
            // This activity serves as both the context and the onSaveCategory listener, and the
            // same categoryList goes to both the constructor and setData.
            adapter = new ClassificationEditAdapter(this, categoryList, this);
            adapter.setData(categoryList);
            adapter.setFirstName(firstCategoryName);
            // The int is turned into text by appending "", so a parent id of 12 becomes "12".
            adapter.setsvPscParentid(sv_psc_parentid + "");
            adapter.setDeleteCallback(this);
            mSmallClassify.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // parseInt throws NumberFormatException if the id text from the Intent is not a
                // whole number.
                if (!TextUtils.isEmpty(firstCategoryName) && productcategory_id1 != null){
                    // Type "c" deletes the first-level category by its own id; position -1 marks
                    // it for onNext, which then leaves the list alone.
                    deleteCategory(Integer.parseInt(productcategory_id1), null, "c", -1);
                }
                break;
            case R.id.iv_edit:
                showChooseDialog();
                break;
        }
    }

    /**
     * 展示修改一级分类弹出框
     */
    private void showChooseDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        type = null;
        View view = View.inflate(this, R.layout.dialog_new_first_category, null);
        final TextView productType = (TextView) view.findViewById(R.id.tv_product_type);
        final TextView serviceProduct = (TextView) view.findViewById(R.id.tv_service_product);
        final TextView timerType = (TextView) view.findViewById(R.id.tv_timer_type);
        final EditText inputCategoryName = (EditText) view.findViewById(R.id.et_first_category);
        // The dialog opens prefilled with the name that came in the Intent.
        inputCategoryName.setText(firstCategoryName);
        Button cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button confirm = (Button) view.findViewById(R.id.bt_confirm);
        // Each type button fills itself with the red background and white text, resets the other
        // two to the outlined black style, and then stores its code in type.
        productType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productType.setBackgroundResource(R.drawable.shape_bg_255_102_102);
                productType.setTextColor(getResources().getColor(R.color.color_white));
                serviceProduct.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                serviceProduct.setTextColor(getResources().getColor(R.color.color_black));
                timerType.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                timerType.setTextColor(getResources().getColor(R.color.color_black));
                type = "0";
            }
        });
        serviceProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceProduct.setBackgroundResource(R.drawable.shape_bg_255_102_102);
                serviceProduct.setTextColor(getResources().getColor(R.color.color_white));
                productType.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                productType.setTextColor(getResources().getColor(R.color.color_black));
                timerType.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                timerType.setTextColor(getResources().getColor(R.color.color_black));
                type = "1";
            }
        });
        timerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timerType.setBackgroundResource(R.drawable.shape_bg_255_102_102);
                timerType.setTextColor(getResources().getColor(R.color.color_white));
                productType.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                productType.setTextColor(getResources().getColor(R.color.color_black));
                serviceProduct.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                serviceProduct.setTextColor(getResources().getColor(R.color.color_black));
                type = "2";
            }
        });
        builder.setView(view);
        // show() returns the dialog, which is kept so that the confirm callback can dismiss it
        // only after a successful save.
        final AlertDialog dialog = builder.show();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local shadows the field of the same name, so the field keeps the name from
                // the Intent.
                String firstCategoryName = inputCategoryName.getText().toString();
                if (TextUtils.isEmpty(firstCategoryName)) {
                    Toast.makeText(EditActivity.this, "请输入大分类！", Toast.LENGTH_SHORT).show();

                } else {
                    // Id "0" makes saveCategory's onNext update the header. secondName and name
                    // are null here because only the other branch reads them.
                    saveCategory("0", productcategory_id1, firstCategoryName, dialog, type, null, null);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 修改分类名称,sv_pc_name为要修改的名称
     */
    @Override
    public void saveCategory(final String categoryId, final String productsubcategoryid, final String categoryName, final AlertDialog dialog, final String type, final TextView secondName, final String name) {
        // For a first-level rename the caller passes "0" as categoryId and the category's own id
        // as productsubcategoryid; type may be null if no type button was tapped.
        Map<String, Object> params = new ArrayMap<>();
        params.put("productcategory_id", categoryId);
        params.put("productsubcategory_id", productsubcategoryid);
        params.put("producttype_id", type);
        params.put("sv_pc_name", categoryName);

        // The subscription is added to the composite one from BaseActivity.
        getCompositeSubscription().add(productModelImp.saveCategory(params).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows a toast and logs the error; the dialog stays open, so the
                // user can confirm again.
                Toast.makeText(EditActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
                Log.i("test", ".........." + e);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // A false result does nothing: no toast appears and the dialog stays open.
                if (aBoolean) {
                    if (categoryId.equals("0")) {
                        mCategoryName.setText(categoryName);
                    } else {
                        secondName.setText(name);
                        // Each child whose productsubcategory_id, as text, equals the id sent gets
                        // the new name, keeping categoryList in step with the row already changed
                        // through secondName.
                        for (FirstCategory c : categoryList) {
                            if (productsubcategoryid.equals(c.productsubcategory_id + "")) {
                                c.sv_psc_name = name;
                            }
                        }
                    }
                    Toast.makeText(EditActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        }));
    }

    /**
     * type为c时删除大分类，productcategory_id为大分类的id；为subc时删除小分类，productcategory_id为小分类的id
     */
    public void deleteCategory(final int categoryId, String key, String type, final int position) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("productcategory_id", categoryId);
        params.put("key", null);
        // type is "c" for a first-level category and "subc" for a child, as the onClick and
        // deletePosition callers send.
        params.put("type", type);
        getCompositeSubscription().add(productModelImp.deleteCategory(params).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error is shown as the category being in use, whatever its real cause.
                Toast.makeText(EditActivity.this, "该分类在使用，无法删除！", Toast.LENGTH_SHORT).show();
                Log.i("test", ".........." + e.getMessage());
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // Position -1 means the whole first-level category was removed, so its header
                    // is gone and the list is hidden but keeps its space.
                    if (position == -1) {
                        mLargeClassification.setVisibility(View.GONE);
                        mSmallClassify.setVisibility(View.INVISIBLE);
                    } else {
                        // Removal is by index, so position must still match categoryList; the
                        // whole adapter is then redrawn.
                        categoryList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(EditActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    @Override
    public void deletePosition(int position) {
        // The adapter reports a row index. The child's productcategory_id is looked up in
        // categoryList and sent with type "subc", and the same index removes the row on success.
        deleteCategory(categoryList.get(position).productcategory_id, null, "subc", position);
    }
}
