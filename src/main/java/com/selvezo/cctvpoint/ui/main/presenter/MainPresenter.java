/*
 * Drives the main screen's top navigation. loadClassData shows a loading state, asks the
 * repository for a NavEntity, and turns the outcome into either a list of tabs or a status for the
 * view. setClassData maps each navigation entry to an IndexTopNavVo carrying its title and a
 * CardGroupsFragment keyed by the entry's id. The constructor registers the presenter with the
 * view, so the view can call back into it.
 */
package com.selvezo.cctvpoint.ui.main.presenter;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.view.fragment.CardGroupsFragment;
import com.selvezo.cctvpoint.ui.main.contract.MainContract;
import com.selvezo.cctvpoint.ui.main.model.NavEntity;
import com.selvezo.cctvpoint.ui.main.model.data.MainRepository;
import com.selvezo.cctvpoint.ui.main.view.adapter.IndexTopNavVo;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/** 主界面 Presenter **/

public class MainPresenter implements MainContract.Presenter {

    private final MainRepository mMainRepository;
    private final MainContract.View mMainView;


    public MainPresenter(@NonNull MainRepository mainRepository,
                         @NonNull MainContract.View mainView) {
        mMainRepository = Preconditions.checkNotNull(mainRepository, "mainRepository 不能为空！");
        mMainView = Preconditions.checkNotNull(mainView, "mainView 不能为空!");
        mMainView.setPresenter(this);
    }

    @Override
    public void loadClassData() {
        mMainView.runInfo(C.RunInfo.LOADING, "加载中...");
        mMainRepository.loadClassData(new BaseDataSource.LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                NavEntity nav = ((NavEntity) object);
                // There are three outcomes: a succeed value other than 1 is an ERROR, succeed 1
                // with a null or empty nav list is NO_DATA, and anything else is built into tabs.
                if (nav.getSucceed() == 1) { // 请求成功
                    List<NavEntity.NavBean> navBean = nav.getNav();
                    if (navBean != null
                            && navBean.size() > 0) { // 有数据
                        setClassData(nav.getNav());
                    } else { // 无数据
                        mMainView.runInfo(C.RunInfo.NO_DATA, "暂无数据！");
                    }
                } else { // 异常
                    mMainView.runInfo(C.RunInfo.ERROR, "发生错误！");
                }
            }

            @Override
            public void onOtherInfo(int type, Object object) {
                mMainView.runInfo(type, object);
            }
        });
    }

    @Override
    public void setClassData(@NonNull List<NavEntity.NavBean> bean) {
        List<IndexTopNavVo> topNavList = new ArrayList<>();

        int size = bean.size();
        for (int i = 0; i < size; ++i) {
            NavEntity.NavBean nav = bean.get(i);
            String id = nav.getId();
            String title = nav.getTitle();

            // Entries with no id, or whose id contains NavX, borrow the first sub-navigation id.
            // For example, an entry with id NavX12 and subnav ids [A, B] gets id A. With no
            // sub-navigation the original id, possibly null or empty, is kept.
            if (Strings.isNullOrEmpty(id) || id.contains("NavX")) { // 无id或NavX类型导航把二级导航第一个id值作为导航id值
                // 二级导航存在时才修改id值
                List<NavEntity.NavBean.SubnavBean> subNavList = nav.getSubnav();
                if (subNavList != null && !subNavList.isEmpty()) {
                    id = subNavList.get(0).getId();
                }
            }

            IndexTopNavVo topNav = new IndexTopNavVo();
            topNav.setTitle(title);
            // Only the first tab passes false as the second argument; every later tab passes true.
            if (i == 0) {
                topNav.setFragment(CardGroupsFragment.newInstance(id, false, "index"));
            } else {
                topNav.setFragment(CardGroupsFragment.newInstance(id, true, "index"));
            }

            topNavList.add(topNav);
        }
        mMainView.showClassData(topNavList, bean);
    }
}
