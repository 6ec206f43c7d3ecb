/*
 * Keeps the user's collection as a list of CollectEntity, stored as one JSON string under
 * COLLECT_LIST_KEY in shared preferences. Every operation reads the whole list through
 * checkCollectList, changes it in memory and writes the whole list back, so there is no partial
 * update. Toasts report the outcome of adding and cancelling.
 */
package com.selvezo.cctvpoint.utils;

import android.text.TextUtils;

import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.utils.JsonUtils;
import com.selvezo.utils.SPUtils;
import com.selvezo.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Collect {

    public static final String COLLECT_LIST_KEY = "COLLECT_LIST_KEY";
    private Collect() {
    }

    /**
     * Entities are appended without checking for an existing id, so a repeat add stores a second
     * entry with the same id; hadAdded lets a caller check first.
     */
    public static void addToCollect(CollectEntity collectEntity){
        //1.检查收藏列表
        List<CollectEntity> collectList = checkCollectList();
        //2.将指定收藏条目 添加 到收藏列表
        String id = collectEntity.getId();
        //为空证明数据有问题
        if (TextUtils.isEmpty(id)){
            ToastUtils.showCenterToast("缺少收藏id");
            return;
        }
        collectList.add(collectEntity);
        //3.保存收藏列表
        SPUtils.put(COLLECT_LIST_KEY, JsonUtils.beanToJson(collectList));
        ToastUtils.showCenterToast("已添加至收藏");
    }

    public static void deleteAllCollect() {
        SPUtils.remove(COLLECT_LIST_KEY);
    }
    /**
     * Overwrites the stored list with curList as given, so the caller must pass the list that
     * remains after its deletions.
     */
    public static void deleteCollect(List<CollectEntity> curList) {
        SPUtils.put(COLLECT_LIST_KEY,JsonUtils.beanToJson(curList));
    }

    public static void cancelCollect(String id) {
        if (TextUtils.isEmpty(id)){
            ToastUtils.showCenterToast("缺少收藏id");
            return;
        }
        //1.检查收藏列表
        List<CollectEntity> collectList = checkCollectList();
        boolean removed = false;
        // Only the first entry whose id matches is removed, and any duplicates stay. Breaking
        // right after the removal keeps the loop from skipping the element that shifted into index
        // i.
        for (int i = 0; i < collectList.size(); i++) {
            CollectEntity collectEntity = collectList.get(i);
            String currId = collectEntity.getId();
            if (id.equals(currId)){
                collectList.remove(collectEntity);
                removed = true;
                SPUtils.put(COLLECT_LIST_KEY, JsonUtils.beanToJson(collectList));
                ToastUtils.showCenterToast("取消收藏成功");
                break;
            }
        }
        if (!removed){
            ToastUtils.showCenterToast("未找到此条记录");
        }
    }

    public static List<CollectEntity> checkCollectList(){
        // An absent key returns the default empty string, which yields a new empty list instead of
        // being parsed.
        String collectListJson = (String) SPUtils.get(COLLECT_LIST_KEY, "");
        if (TextUtils.isEmpty(collectListJson)){
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        List<CollectEntity> collectList = gson.fromJson(collectListJson, new TypeToken<List<CollectEntity>>() {
        }.getType());
        return collectList;
    }
    /**
     * id must be non-null because equals is called on it; an entry with a null id never matches.
     */
    public static boolean hadAdded(String id) {
        List<CollectEntity> collectList = checkCollectList();
        for (int i = 0; i < collectList.size(); i++) {
            CollectEntity collectEntity = collectList.get(i);
            String currId = collectEntity.getId();
            if (id.equals(currId)){
               return true;
            }
        }
        return false;
    }
}
