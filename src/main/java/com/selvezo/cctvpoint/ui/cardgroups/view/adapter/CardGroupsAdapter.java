/*
 * Creates the row view holder for each card in a card-group list, chosen from the item's numeric
 * view type. Several type numbers share one holder class, type 315 gets its own holder only when
 * the adapter's source is "cardgroups", and any number not handled here is logged and handed to
 * the base adapter's own creation.
 */
package com.selvezo.cctvpoint.ui.cardgroups.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseAdapter;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups204;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups3;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups301;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups302;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups307;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups308;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups309;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups310;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups313;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups314;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups315;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups316;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups317;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups5;
import com.selvezo.cctvpoint.module.cardgroups.CardGroups6;
import com.selvezo.cctvpoint.module.cardgroups.NotMoreData;
import com.selvezo.utils.LogUtils;

public class CardGroupsAdapter extends BaseAdapter {

    /**
     * Source name given at construction; the only place it is read is the 315 case, and the equals
     * call there is on the literal, so a null source simply counts as not "cardgroups".
     */
    private String mSource = "";

    public CardGroupsAdapter(Context context, String source) {
        super(context);
        mSource = source;
    }

    /**
     * Some numbers share a holder: 310 and 311 both build CardGroups310, and 4 and 204 both build
     * CardGroups204. Each case assigns baseViewHolder before break, so the single return always
     * has a value.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            case 3:
                baseViewHolder = new CardGroups3(context, parent);
                break;
            case 301:
                baseViewHolder = new CardGroups301(context, parent);
                break;
            case 302:
                baseViewHolder = new CardGroups302(context, parent);
                break;
            case 307:
                baseViewHolder = new CardGroups307(context, parent);
                break;
            case 308:
                baseViewHolder = new CardGroups308(context, parent);
                break;
            case 309:
                baseViewHolder = new CardGroups309(context, parent);
                break;
            case 310:
            case 311:
                baseViewHolder = new CardGroups310(context, parent);
                break;
            case 314:
                baseViewHolder = new CardGroups314(context, parent);
                break;
            case 316:
                baseViewHolder = new CardGroups316(context, parent);
                break;
            case 317:
                baseViewHolder = new CardGroups317(context, parent);
                break;
            case 6:
                baseViewHolder = new CardGroups6(context, parent);
                break;
            case 4:
            case 204:
                baseViewHolder = new CardGroups204(context, parent);
                break;
            // Used as a case label, so this constant must be a compile-time value that differs
            // from every other label here, or the switch will not compile; the fragment gives its
            // trailing end-of-list bean this style.
            case C.CardStyle.NO_MORE_DATA:
                baseViewHolder = new NotMoreData(context, parent);
                break;
            case 313:
                baseViewHolder = new CardGroups313(context, parent);
                break;

            // 315 only in the "cardgroups" source
            case 315:
                // For example, an adapter built with source "cardgroups" gets a CardGroups315 row,
                // while any other source, null included, gets the base adapter's holder, as
                // unknown types do but without the log line.
                baseViewHolder = "cardgroups".equals(mSource) ?
                        new CardGroups315(context, parent) : super.onCreateViewHolder(parent, viewType);
                break;

            case 5:
                baseViewHolder = new CardGroups5(context, parent);
                break;

            // Unknown style numbers still produce a row through the base adapter, so a new server
            // style does not crash the list; it only leaves a log entry.
            default:
                LogUtils.i("未找到的卡片序号：" + viewType);
                baseViewHolder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return baseViewHolder;
    }

}
