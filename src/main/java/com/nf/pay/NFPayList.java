/*
 * Wraps a type tag and a list of NFPayData for fastjson. mValue starts empty, so size() is 0 and
 * Get throws for any index until addData has run.
 */
package com.nf.pay;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class NFPayList {
    public NFPayList(){

    }

    @JSONField(name = "mType")
    public int mType;

    @JSONField(name = "mValue")
    public List<NFPayData> mValue = new ArrayList<>();

    public NFPayData Get(int nIndex){
        return mValue.get(nIndex);
    }

    public void addData(NFPayData data){
        mValue.add(data);
    }

    public int size(){
        return mValue.size();
    }
}
