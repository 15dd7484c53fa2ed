/*
 * Loads the member levels into a spinner whose first entry matches any level, then sends the
 * chosen level and keyword as one filter request on confirm. The level ids and names are kept in
 * two lists in the same order, so a spinner position indexes both. Both requests are added to the
 * screen's subscription group, which BaseActivity ends when the screen is destroyed.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.evvonia.App;
import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.api.ApiParamsManager;
import com.evvonia.bean.user.User;
import com.evvonia.bean.user.UserFilter;
import com.evvonia.model.Impl.AssociatorModelImp;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Member filter: a level and a keyword are sent to getUserListByFilters; the members found go back
 * to AssociatorManagementActivity as "userList" with RESULT_OK, or RESULT_NO_DATA when none match.
 */
public class AssociatorFilterActivity extends BaseToolbarActivity implements View.OnClickListener {
    private Spinner mSpGrade;
    private EditText mEtKeyword;
    private AssociatorModelImp mApiModel = new AssociatorModelImp();
    /**
     * Level ids in spinner order; the first entry, "all levels", has no id.
     */
    private List<String> mLevelIds = new ArrayList<>();
    /**
     * Backs mAdapter directly, so names added here show once notifyDataSetChanged is called.
     */
    private List<String> mLevelNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associator_filter);
        setTitle(R.string.title_associator_filter);
        mSpGrade = (Spinner) findViewById(R.id.sp_associator_filter_grade);
        mEtKeyword = (EditText) findViewById(R.id.et_associator_filter_keyword);
        findViewById(R.id.btn_associator_filter_confirm).setOnClickListener(this);
        // The null id at index 0 pairs with the "all levels" name added next, so the spinner is
        // never empty and its selected position is never invalid.
        mLevelIds.add(null);
        mLevelNames.add(getString(R.string.members_filter_all_levels));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mLevelNames);
        mAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mSpGrade.setAdapter(mAdapter);
        getCompositeSubscription().add(mApiModel.getFilters().subscribe(new Subscriber<UserFilter>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                App.showShortToast(e.getMessage());
            }

            @Override
            public void onNext(UserFilter userFilter) {
                // A response with no level list leaves only "all levels" in the spinner.
                if (userFilter.getUserLevel != null) {
                    for (User level : userFilter.getUserLevel) {
                        mLevelIds.add(level.memberlevel_id);
                        mLevelNames.add(level.sv_ml_name);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // If confirm is pressed before the levels arrive, position 0 gives null, which sends no
        // level.
        String levelId = mLevelIds.get(mSpGrade.getSelectedItemPosition());
        String keyword = mEtKeyword.getText().toString().trim();
        // An empty keyword and the all-levels choice are both sent as null; a level id such as "3"
        // is parsed to the Integer 3.
        getCompositeSubscription().add(mApiModel.getUserListByFilters(ApiParamsManager.getUserListByFilters(1, 100,
                levelId == null ? null : Integer.valueOf(levelId), null, null,
                TextUtils.isEmpty(keyword) ? null : keyword, null, 0, null, null, null))
                .subscribe(new Subscriber<List<User>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        App.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(List<User> users) {
                        if (users == null || users.isEmpty()) {
                            // An empty or null list closes the screen with RESULT_NO_DATA and no
                            // intent; an error only shows a toast and keeps the screen open.
                            setResult(AssociatorManagementActivity.RESULT_NO_DATA);
                        } else {
                            // Copied into an ArrayList because putParcelableArrayListExtra takes
                            // only that type.
                            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("userList", new ArrayList<>(users)));
                        }
                        finish();
                    }
                }));
    }
}
