package com.jalrivo.dhub;

import android.content.Context;

import com.jalrivo.dhub.Bean.RelatedColorBean;

import java.util.UUID;

/** A stable id for this install: made once and kept in prefs "uuid". */
public class UniqueDeviceID {

    public static String getUniqueId(Context context) {
        RelatedColorBean relatedColorBean = new RelatedColorBean(context);
        if (relatedColorBean.getUuid().equalsIgnoreCase("")) {
            relatedColorBean.setUuid(UUID.randomUUID().toString());
        }
        return relatedColorBean.getUuid();
    }
}
