/*
 * The game implements this to hear load, show, close, click and completion events, each carrying a
 * map of result values such as ad_type, adPositionId and adId.
 */
package com.braletor.ads;

import java.util.Map;

/**
 * The game's listener for ad events. Every map but showComplete's holds "ad_type".
 */
public interface JinkeAdListener {
    void loadSuccess(Map<Object, Object> resultMap);

    void loadFail(Map<Object, Object> resultMap);

    void showSuccess(Map<Object, Object> resultMap);

    void showFail(Map<Object, Object> resultMap);

    void adClosed(Map<Object, Object> resultMap);

    void adClicked(Map<Object, Object> resultMap);

    void showComplete(Map<Object, Object> resultMap);
}
