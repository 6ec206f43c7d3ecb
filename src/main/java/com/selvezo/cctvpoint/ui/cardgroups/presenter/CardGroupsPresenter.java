/*
 * Builds the card group list from up to three requests: top cards (normal data), recommend up-pull
 * and recommend down-pull. Each repository callback sets its flag (isNormal, isUp, isDown), keeps
 * its answer only when succeed is 1, and calls setData. setData waits until the flags needed by
 * the view's current mode are set, then merges the answers into one entity, shows it and calls
 * reset. rUpList outlives reset, so load-more pages can drop items already shown.
 */
package com.selvezo.cctvpoint.ui.cardgroups.presenter;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.contract.CardGroupsContract;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.CardGroupsRepository;
import com.selvezo.utils.JsonUtils;
import com.selvezo.utils.LogUtils;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页Presenter实现类
 */

public class CardGroupsPresenter implements CardGroupsContract.Presenter {
    @NonNull
    private final CardGroupsRepository mRepository;
    @NonNull
    private final CardGroupsContract.View mView;
    /**
     * Each flag marks one request as finished, by success or by a final non-loading state; setData
     * checks combinations of them, and reset clears them all.
     */
    private boolean isNormal, isUp, isDown;
    /**
     * tempEntity is the merged answer under construction; the other three hold the answers of the
     * three requests, or null.
     */
    private CardGroupsEntity normalEntity, rUpEntity, rDownEntity, tempEntity;
    /**
     * New-row count reported by the down request's RECOMMEND_UPDATE_ROW info, lowered by one for
     * each down item dropped as a duplicate of a top item.
     */
    private int recommendUpdateRow;
    /**
     * Not cleared by reset: it holds the up-pull items shown since the last full refresh, and
     * load-more pages are filtered against it.
     */
    private List<CardGroupsEntity.CardGroupsBean> rUpList = new ArrayList<>();

    public CardGroupsPresenter(@NonNull CardGroupsRepository cardGroupsRepository, @NonNull CardGroupsContract.View cardGroupsView) {
        mRepository = Preconditions.checkNotNull(cardGroupsRepository, "CardGroups repository 不能为空！");
        mView = Preconditions.checkNotNull(cardGroupsView, " CardGroups view 不能为空!");
        // The presenter registers itself with the view as soon as it is built.
        mView.setPresenter(this);
    }

    /**
     * Runs after every callback; when no branch matches, the stored answers wait for a later
     * callback. For example, on a first load, if the top answer arrives first, isUp is still false
     * and nothing is shown (unless the view is in load-more mode); when the up answer arrives, the
     * second branch merges both.
     */
    private void setData() {
        // An answer without a card group list counts as failed, as the merges below add its list.
        if (normalEntity != null && (normalEntity.getSucceed() != 1 || normalEntity.getCardgroups() == null)) {
            normalEntity = null;
        }
        if (rDownEntity != null && (rDownEntity.getSucceed() != 1 || rDownEntity.getCardgroups() == null)) {
            rDownEntity = null;
        }
        if (rUpEntity != null && (rUpEntity.getSucceed() != 1 || rUpEntity.getCardgroups() == null)) {
            rUpEntity = null;
        }
        // In normal-data mode the top answer is shown on whichever callback reaches here first,
        // even when it is null.
        if (mView.isNormalData()) {
            LogUtils.i("只请求正常数据");
            mView.showCardGroupsData(normalEntity);
            reset();
        } else if (!mView.isReqData() && isNormal && isUp) {//第一次请求，不请求推荐下拉接口
            LogUtils.i("第一次请求，不请求推荐下拉的接口");
            mView.setReqData(true);
            if (normalEntity != null) {
                // Bolding is done before the top list becomes the base that other lists are merged
                // into.
                setTopDataFlg();
                tempEntity = normalEntity;
            }
            if (tempEntity != null) {
                if (rUpEntity != null) {
                    // Up items go after the top items, and the merged answer takes its paging from
                    // the up answer.
                    tempEntity.getCardgroups().addAll(rUpEntity.getCardgroups());
                    tempEntity.setPaged(rUpEntity.getPaged());
                }
            } else {
                // Without a top answer the up answer is shown alone; if both failed, null is
                // shown.
                tempEntity = rUpEntity;
            }
            mView.showCardGroupsData(tempEntity);
            reset();
        } else if (mView.isReqData() && isNormal && isUp && isDown) {
            LogUtils.i("请求置顶、上拉、下拉推荐接口");
            mView.setReqData(true);
            // Only this refresh's up items should count as already seen by later load-more pages.
            rUpList.clear();
            if (normalEntity != null) {
                setTopDataFlg();
                tempEntity = normalEntity;
            }
            if (tempEntity != null) {
                if (rDownEntity != null) {
                    // Down items are inserted into the top list after duplicates are dropped;
                    // without a top answer the down answer becomes the base.
                    abDataFilter();
                }
            } else {
                tempEntity = rDownEntity;
            }
            if (tempEntity != null) {
                if (rUpEntity != null) {
                    tempEntity.getCardgroups().addAll(rUpEntity.getCardgroups());
                    tempEntity.setPaged(rUpEntity.getPaged());
                }
            } else {
                tempEntity = rUpEntity;
            }
            // The up items are kept so the next load-more page can drop repeats.
            if (rUpEntity != null) {
                rUpList.addAll(rUpEntity.getCardgroups());
            }
            mView.showCardGroupsData(tempEntity);
            reset();
        } else if (mView.isLoadMore() && !mView.isNormalData()) {
            LogUtils.i("推荐加载更多...");
            filterRecommendUpData();
            mView.showCardGroupsData(rUpEntity);
            if (rUpEntity != null && rUpEntity.getCardgroups() != null) {
                rUpList.addAll(rUpEntity.getCardgroups());
            }
            reset();
        }
    }

    /**
     * Clears everything except rUpList, so the next round shows nothing until its own callbacks
     * arrive again.
     */
    private void reset() {
        isNormal = false;
        isUp = false;
        isDown = false;
        tempEntity = null;
        normalEntity = null;
        rUpEntity = null;
        rDownEntity = null;
        recommendUpdateRow = 0;
    }

    /**
     * Bolds the top items from the first one up to and including the first with irec 1. For
     * example, if irec 1 is at index 2, items 0, 1 and 2 are bold; if no item has irec 1, the
     * index stays -1, becomes 0, and nothing is bold.
     */
    private void setTopDataFlg() {
        int irecIndex = -1;
        List<CardGroupsEntity.CardGroupsBean> list = normalEntity.getCardgroups();
        if (list != null) {
            int size = list.size();
            LogUtils.i("置顶数据总条数：" + size);
            for (int i = 0; i < size; i++) {
                CardGroupsEntity.CardGroupsBean bean = list.get(i);
                if (bean.getIrec() == 1) {
                    irecIndex = i;
                    LogUtils.i("置顶数据Irec=1索引：" + i);
                    break;
                }
            }
            irecIndex++;//加粗，从第一条到Irec=1那条（包括Irec=1那条），没有Irec=1时不加粗
            for (int i = 0; i < irecIndex; i++) {
                CardGroupsEntity.CardGroupsBean bean = list.get(i);
                bean.setBold(true);
            }
        }
    }

    /**
     * Drops down items whose id already appears in the top list, reports the remaining new-row
     * count to the view, then inserts the down items into the top list.
     */
    private void abDataFilter() {
        LogUtils.i("推荐自己过滤后的条数：" + recommendUpdateRow);
        String data = JsonUtils.beanToJson(tempEntity.getCardgroups());
        List<CardGroupsEntity.CardGroupsBean> downCardGroupsList = rDownEntity.getCardgroups();
        for (int i = 0; i < downCardGroupsList.size(); i++) {
            CardGroupsEntity.CardGroupsBean downBean = downCardGroupsList.get(i);
            String downId = downBean.getId();
            // An id counts as a duplicate if its whole "id" entry occurs in the JSON of the top list.
            if (data.contains("\"id\":" + JsonUtils.beanToJson(downId))) {
                LogUtils.i("和置顶数据找到相同ID数据：" + downId);
                // Stepping i back after a removal keeps the next item, which has moved into slot
                // i, from being skipped.
                downCardGroupsList.remove(i);
                i--;
                recommendUpdateRow--;
            }
        }
        mView.showRecommendUpdateRow(recommendUpdateRow);
        int irecIndex = -1;
        List<CardGroupsEntity.CardGroupsBean> tempList = tempEntity.getCardgroups();
        if (tempList != null) {
            int topSize = tempList.size();
            for (int i = 0; i < topSize; i++) {
                CardGroupsEntity.CardGroupsBean bean = tempList.get(i);
                if (bean.getIrec() == 1) {
                    irecIndex = i;
                    break;
                }
            }
            // For example, with five top items and irec 1 at index 1, down items go in at index 2;
            // if irec 1 is on the last item, or on none, they go in at the front.
            if (irecIndex >= 0 && irecIndex != (topSize - 1)) {
                tempEntity.getCardgroups().addAll(irecIndex + 1, downCardGroupsList);
            } else {
                tempEntity.getCardgroups().addAll(0, downCardGroupsList);
            }
        }
    }

    /**
     * Removes from the up answer any item whose id is already in rUpList; it only runs when the up
     * answer succeeded and has a list, and n counts the removals for the log.
     */
    private void filterRecommendUpData() {
        if (rUpEntity != null && rUpEntity.getCardgroups() != null && rUpEntity.getSucceed() == 1) {
            int n = 0;
            if (rUpList.size() > 0) {
                String oldRUpData = JsonUtils.beanToJson(rUpList);
                int count = rUpEntity.getCardgroups().size();
                for (int i = 0; i < count; i++) {
                    String id = rUpEntity.getCardgroups().get(i).getId();
                    if (oldRUpData.contains("\"id\":" + JsonUtils.beanToJson(id))) {
                        rUpEntity.getCardgroups().remove(i);
                        i--;
                        // Lowering count together with i keeps the loop bound equal to the
                        // shrinking list size.
                        count--;
                        n++;
                    }
                }
            }
            LogUtils.i("推荐上拉（加载更多）已有数据条数：" + rUpList.size());
            LogUtils.i("推荐上拉（加载更多）数据重复条数：" + n);
        }
    }

    @Override
    public void loadNormalData(String req) {
        mRepository.loadNormalData(req, new BaseDataSource.LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                // The flag is set even when succeed is not 1, so setData can go ahead without this
                // answer.
                isNormal = true;
                CardGroupsEntity entity = (CardGroupsEntity) object;
                if (entity.getSucceed() == 1) {
                    normalEntity = entity;
                }
                setData();
            }

            @Override
            public void onOtherInfo(int type, Object object) {
                // HTTP_COMPLETE is ignored; any other non-loading type finishes the top request,
                // so the merge can go ahead without it before the info is passed to the view.
                if (type != C.RunInfo.HTTP_COMPLETE) {
                    if (type != C.RunInfo.LOADING) {
                        isNormal = true;
                        if (!mView.isNormalData())
                            setData();
                        mView.runInfo(type, object);
                    } else {
                        if (!mView.isNormalData()) {
                            mView.runInfo(type, object);
                        } else {
                            isNormal = true;
                            mView.runInfo(type, object);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadRecommendUpPullData(String req) {
        mRepository.loadRecommendUpPullData(req, new BaseDataSource.LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                isUp = true;
                CardGroupsEntity entity = (CardGroupsEntity) object;
                if (entity.getSucceed() == 1) {
                    rUpEntity = entity;
                }
                setData();
            }

            @Override
            public void onOtherInfo(int type, Object object) {
                // A non-loading type finishes the up request and calls setData before the view
                // gets the info; in normal-data mode a loading event does the same.
                if (type != C.RunInfo.HTTP_COMPLETE) {
                    if (type != C.RunInfo.LOADING) {
                        isUp = true;
                        setData();
                        mView.runInfo(type, object);
                    } else {
                        if (!mView.isNormalData()) {
                            mView.runInfo(type, object);
                        } else {
                            isUp = true;
                            setData();
                            mView.runInfo(type, object);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadRecommendDownPullData(String req) {
        mRepository.loadRecommendDownPullData(req, new BaseDataSource.LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                isDown = true;
                CardGroupsEntity entity = (CardGroupsEntity) object;
                if (entity.getSucceed() == 1) {
                    rDownEntity = entity;
                }
                setData();
            }

            @Override
            public void onOtherInfo(int type, Object object) {
                if (type != C.RunInfo.HTTP_COMPLETE) {
                    if (type != C.RunInfo.LOADING) {
                        // This type only stores the new-row count that abDataFilter later lowers
                        // and shows; it does not mark the down request finished.
                        if (type == C.RunInfo.RECOMMEND_UPDATE_ROW) {
                            recommendUpdateRow = (Integer) object;
                        } else {
                            isDown = true;
                            setData();
                            mView.runInfo(type, object);
                        }
                    } else {
                        if (!mView.isNormalData()) {
                            mView.runInfo(type, object);
                        } else {
                            isDown = true;
                            setData();
                            mView.runInfo(type, object);
                        }
                    }
                }
            }
        });
    }
}
