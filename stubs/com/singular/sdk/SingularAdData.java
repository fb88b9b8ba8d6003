package com.singular.sdk;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Singular SDK (not served):  one paid ad impression, field by field. */
public class SingularAdData {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public SingularAdData(String adPlatform, String currency, double revenue) {
        fields.put("ad_platform", adPlatform);
        fields.put("ad_currency", currency);
        fields.put("ad_revenue", revenue);
    }

    public SingularAdData withAdUnitId(String value) {
        fields.put("ad_unit_id", value);
        return this;
    }

    public SingularAdData withAdGroupId(String value) {
        fields.put("ad_group_id", value);
        return this;
    }

    public SingularAdData withNetworkName(String value) {
        fields.put("ad_network_name", value);
        return this;
    }

    public SingularAdData withAdType(String value) {
        fields.put("ad_type", value);
        return this;
    }

    public SingularAdData withImpressionId(String value) {
        fields.put("ad_impression_id", value);
        return this;
    }

    public SingularAdData withAdPlacementName(String value) {
        fields.put("ad_placement_name", value);
        return this;
    }

    public Map<String, Object> getFields() {
        return new LinkedHashMap<>(fields);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(fields);
    }
}
