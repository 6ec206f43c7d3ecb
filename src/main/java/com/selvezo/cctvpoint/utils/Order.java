/*
 * Stores a list of live-stream reservations as one JSON array in shared preferences under a single
 * key. Every public call reads the list through getOrderList, which parses the stored JSON, drops
 * entries whose times mark them as ended, and writes the pruned list back before returning it.
 * Adding or deleting then changes that pruned list and saves it again. As a result, even a plain
 * lookup such as hadOrdered prunes the stored data and rewrites it.
 */
package com.selvezo.cctvpoint.utils;

import android.text.TextUtils;

import com.selvezo.cctvpoint.ui.live.module.LiveListEntity;
import com.selvezo.utils.JsonUtils;
import com.selvezo.utils.SPUtils;
import com.selvezo.utils.TimeUtils;
import com.selvezo.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播预约
 */

public class Order {

    /**
     * The whole reservation list lives under this one key, and every save replaces the full JSON
     * array.
     */
    private static final String ORDER_KEY = "ORDER_KEY";

    /**
     * 添加预约信息
     */
    public static void addOrder(LiveListEntity.VideolivelistBean orderEntity) {
        String newId = orderEntity.getId();
        // A null or empty id shows a toast and stores nothing, because the id is what identifies
        // duplicates and deletions.
        if (TextUtils.isEmpty(newId)) {
            ToastUtils.showCenterToast("缺少预约id");
            return;
        }
        // The list read here has already been pruned of ended entries and saved.
        List<LiveListEntity.VideolivelistBean> oldOrderList = getOrderList();
        // Both branches end by adding and saving; the size check only skips the scan when the list
        // is empty. When the id already exists nothing is written, so the entity saved first is
        // the one kept.
        if (oldOrderList.size() >= 1) {
            boolean hadOrdered = false;
            for (int i = 0; i < oldOrderList.size(); i++) {
                String oldOrderId = oldOrderList.get(i).getId();
                if (newId.equals(oldOrderId)) {
                    hadOrdered = true;
                    break;
                }
            }
            if (!hadOrdered) {
                oldOrderList.add(orderEntity);
                SPUtils.put(ORDER_KEY, JsonUtils.beanToJson(oldOrderList));
            }
        } else {
            oldOrderList.add(orderEntity);
            SPUtils.put(ORDER_KEY, JsonUtils.beanToJson(oldOrderList));
        }

    }

    /**
     * 删除
     *
     * @param orderEntity id
     */
    public static void deleteOrder(LiveListEntity.VideolivelistBean orderEntity) {
        String idToDel = orderEntity.getId();
        if (TextUtils.isEmpty(idToDel)) {
            ToastUtils.showCenterToast("缺少预约id");
            return;
        }
        List<LiveListEntity.VideolivelistBean> oldOrderList = getOrderList();
        // Only the first entry whose id matches is removed and saved. If no id matches, nothing is
        // written.
        if (oldOrderList.size() >= 1) {
            for (int i = 0; i < oldOrderList.size(); i++) {
                String oldOrderId = oldOrderList.get(i).getId();
                if (idToDel.equals(oldOrderId)) {
                    oldOrderList.remove(i);
                    SPUtils.put(ORDER_KEY, JsonUtils.beanToJson(oldOrderList));
                    return;
                }
            }
        } else {
            // The list is already empty here, so this writes an empty JSON array over the key.
            oldOrderList.clear();
            SPUtils.put(ORDER_KEY, JsonUtils.beanToJson(oldOrderList));
        }
    }

    /**
     * 获取数据,自动删除已过时的预约
     *
     * @return 预约信息
     */
    public static List<LiveListEntity.VideolivelistBean> getOrderList() {
        // Reading comes first and pruning second, so the list that is returned and stored holds
        // only entries that have not ended.
        return deleteOverData(checkOrderList());
    }

    /**
     * 判断直播id是否已经预约了
     *
     * @param id id
     * @return 返回true,已经预约
     */
    public static boolean hadOrdered(String id) {
        // id must not be null, because equals is called on it. Each call also prunes the stored
        // list and writes it back.
        boolean hadOrdered = false;
        List<LiveListEntity.VideolivelistBean> oldOrderList = getOrderList();
        for (int i = 0; i < oldOrderList.size(); i++) {
            LiveListEntity.VideolivelistBean orderEntity = oldOrderList.get(i);
            String orderId = orderEntity.getId();
            if (id.equals(orderId)) {
                hadOrdered = true;
                break;
            }
        }
        return hadOrdered;
    }

    /**
     * 读取已保存的预约数据
     *
     * @return 预约列表
     */
    private static List<LiveListEntity.VideolivelistBean> checkOrderList() {
        // When nothing is stored, a new modifiable ArrayList is returned, so callers can add to it
        // right away.
        String json = (String) SPUtils.get(ORDER_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            Gson gson = new Gson();
            // The TypeToken makes Gson build VideolivelistBean elements rather than generic maps.
            return gson.fromJson(json, new TypeToken<List<LiveListEntity.VideolivelistBean>>() {
            }.getType());
        }
    }

    /**
     * 删除到期预约
     *
     * @param orderList 预约数据
     * @return 去除到期数据
     */
    private static List<LiveListEntity.VideolivelistBean> deleteOverData(List<LiveListEntity.VideolivelistBean> orderList) {
        // After a removal, i is stepped back so the element that shifted into slot i is checked
        // too. For example, with [A ended, B ended], removing A moves B to index 0, and i goes to
        // -1 and then to 0, so B is also removed.
        for (int i = 0; i < orderList.size(); i++) {
            LiveListEntity.VideolivelistBean orderEntity = orderList.get(i);
            long startTime = orderEntity.getStarttime();
            long endTime = orderEntity.getEndtime();
            // TimeUtils.getStyle classifies the entry from its start and end times, and only the
            // ended status removes it.
            String style = TimeUtils.getStyle(startTime, endTime);
            if ("已结束".equals(style)) {
                orderList.remove(i);
                i--;
            }
        }
        // The list is saved even when nothing was removed, so every read rewrites the preference.
        SPUtils.put(ORDER_KEY, JsonUtils.beanToJson(orderList));
        return orderList;
    }
}
