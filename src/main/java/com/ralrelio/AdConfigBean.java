/*
 * Holds the ad configuration that Gson reads from JSON: a version, a segment id, an update
 * interval in seconds, the list of DSP accounts and the list of ad slots. Each slot carries an
 * ordered sequence flow of DSP name and ad unit id pairs. isValid walks this tree top-down and
 * stops at the first failure. It passes each DspConfig, SlotConfig and SequenceFlowItem its list
 * index so the warning names the failing entry. The lookup helpers scan the slots and their flows
 * in order, either to map a DSP type to its unit ids or to map a unit id back to its slot.
 */
package com.ralrelio;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobi.melvono.base.DspType;

@LocalLogTag("AdConfigBean")
public class AdConfigBean implements ByteSerializable, Serializable {

    @SerializedName("version")
    private String version = "0";

    @SerializedName("segment_id")
    private String segmentId = "0";

    /**
     * The default of 10800 seconds (3 hours) lies inside the 60 to 86400 second range that isValid
     * accepts.
     */
    @SerializedName("update_interval")
    private int updateInterval = 3 * 60 * 60;  //second

    @SerializedName("dsp_info")
    private ArrayList<DspConfig> dspInfoList = new ArrayList<>();

    @SerializedName("slot_list")
    private ArrayList<SlotConfig> slotList = new ArrayList<>();

    @Override
    public String toString() {
        // Gson writes each field under its SerializedName key, so the output uses the same JSON
        // keys the config was read with.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public byte[] toBytes() {
        // getBytes() without a charset uses the platform default, which on Android is UTF-8.
        return toString().getBytes();
    }

    public String getSegmentId() {
        return segmentId;
    }

    //获取配置更新间隔，单位ms
    protected long getUpdateIntervalMs() {
        // The multiplication happens in int before widening to long. For example, the default
        // 10800 gives 10,800,000 ms, and the largest value isValid accepts, 86400, gives
        // 86,400,000, which still fits in an int.
        return updateInterval * 1000;
    }

    public List<DspConfig> getDspInfoList() {
        return dspInfoList;
    }

    public List<SlotConfig> getSlotList() {
        return slotList;
    }

    /**
     * Returns the first slot whose id equals slotId, skipping null entries and entries without an
     * id. It returns null when no slot matches, including when slotId is null.
     */
    public SlotConfig getSlotById(String slotId){
        for (SlotConfig slotConfig : slotList){
            if(slotConfig != null && slotConfig.getSlotId()!= null &&
                    slotConfig.getSlotId().equals(slotId)) {
                return slotConfig;
            }
        }
        return null;
    }

    //获取广告位list中对应某dsp的key(广告位id)
    public List<String> getDspUnitIds(DspType dspType){
        List<String> dspUnitIds = new ArrayList<>();
        // Matching uses the enum's toString(), so dsp_name in the config must equal that string
        // exactly.
        String name = dspType.toString();
        for (SlotConfig config : getSlotList()){
            for(SequenceFlowItem flowItem : config.getSequenceFlow()){
                if(name.equals(flowItem.getDspName())){
                    // Results follow slot order and then flow order. A unit id listed in several
                    // slots is added once for each occurrence.
                    dspUnitIds.add(flowItem.getAdUnitId());
                }
            }
        }
        return dspUnitIds;
    }

    /**
     * The first slot whose flow contains the unit id wins. Returns null when no flow lists it.
     */
    public String getSlotIdByUnitId(@NonNull String unitId) {
        for (SlotConfig config : getSlotList()) {
            for (SequenceFlowItem flowItem : config.getSequenceFlow()) {
                if (unitId.equals(flowItem.getAdUnitId())) {
                    return config.getSlotId();
                }
            }
        }
        return null;
    }

    /**
     * Checks run in a fixed order and return false at the first failure, so only one warning is
     * logged per call: version, interval range, non-empty lists, then each DSP entry and each
     * slot.
     */
    protected boolean isValid() {
        if (TextUtils.isEmpty(this.version)) {
            LocalLog.w("cfg_tag is empty");
            return false;
        }
        // Together with the next check, this accepts intervals from 60 to 86400 seconds inclusive.
        if (this.updateInterval < 60) {
            LocalLog.w("update_interval is too small");
            return false;
        }

        if (this.updateInterval > 24 * 60 * 60) {
            LocalLog.w("update_interval is too large");
            return false;
        }

        if (this.dspInfoList == null || this.dspInfoList.isEmpty()) {
            LocalLog.w("dsp_info is invalid");
            return false;
        }

        if (this.slotList == null || this.slotList.isEmpty()) {
            LocalLog.w("slot_list is invalid");
            return false;
        }

        // A null element fails here, before its own isValid would be called on it.
        for (int i = 0; i < this.dspInfoList.size(); i ++) {
            DspConfig dspConfig = this.dspInfoList.get(i);
            if (dspConfig == null) {
                LocalLog.w("dsp_info[%d] is null", i);
                return false;
            }
            if (!dspConfig.isValid(i)) {
                return false;
            }
        }

        for (int i = 0; i < this.slotList.size(); i ++) {
            AdConfigBean.SlotConfig slotConfig = this.slotList.get(i);
            if (slotConfig == null) {
                LocalLog.w("slot_list[%d] is null", i);
                return false;
            }
            if (!slotConfig.isValid(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * One step of a slot's sequence flow, naming a DSP and the ad unit id to request from it.
     */
    @LocalLogTag("DspEngine")
    public class  SequenceFlowItem implements Serializable {
        @SerializedName("dsp_name")
        private String dspName;
        @SerializedName("ad_unit_id")
        private String adUnitId;

        public String getDspName() {
            return dspName;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        /**
         * The two indexes are used only to build the log message. Both the name and the unit id
         * must be non-empty.
         */
        protected boolean isValid(int slotIndex, int flowIndex) {
            if (TextUtils.isEmpty(this.dspName)) {
                LocalLog.w("slot_list[%d].sequence_flow[%d].dsp_name is empty", slotIndex, flowIndex);
                return false;
            }

            if (TextUtils.isEmpty(this.adUnitId)) {
                LocalLog.w("slot_list[%d].sequence_flow[%d].key is empty", slotIndex, flowIndex);
                return false;
            }

            return true;
        }
    }

    /**
     * An ad slot with its id, name, open flag and the ordered flow of DSP units.
     */
    @LocalLogTag("SlotInfo")
    public class SlotConfig implements Serializable {

        @SerializedName("slot_id")
        private String slotId;
        @SerializedName("slot_name")
        private String slotName;
        @SerializedName("open_status")
        private boolean openStatus;
        @SerializedName("sequence_flow")
        private ArrayList<SequenceFlowItem> sequenceFlow;

        public String getSlotId() {
            return slotId;
        }

        public String getSlotName() {
            return slotName;
        }

        public List<SequenceFlowItem> getSequenceFlow() {
            return sequenceFlow;
        }

        public boolean isOpenStatus() {
            return openStatus;
        }

        protected boolean isValid(int slotIndex) {
            if (TextUtils.isEmpty(this.slotId)) {
                LocalLog.w("slot_list[%d].slot_id is empty", slotIndex);
                return false;
            }

            if (TextUtils.isEmpty(this.slotName)) {
                LocalLog.w("slot_list[%d].slot_name is empty", slotIndex);
                return false;
            }

            // Only a null flow is rejected. An empty sequence_flow list passes, and the loop below
            // then has nothing to check.
            if (this.sequenceFlow == null) {
                LocalLog.w("slot_list[%d].sequence_flow is null", slotIndex);
                return false;
            }
            for (int i = 0; i < this.sequenceFlow.size(); i++) {
                SequenceFlowItem flowItem = this.sequenceFlow.get(i);
                if (flowItem == null) {
                    LocalLog.w("slot_list[%d].sequence_flow[%d] is invalid", slotIndex, i);
                    return false;
                }
                if (!flowItem.isValid(slotIndex, i)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * A DSP account entry pairing a DSP name with its app id. BaiduRewardManager reads the app id
     * from the entry named for its DSP.
     */
    @LocalLogTag("DspInfo")
    public class DspConfig implements Serializable {

        @SerializedName("name")
        private String name;
        @SerializedName("appid")
        private String appId;

        public String getName() {
            return name;
        }

        public String getAppId() {
            return appId;
        }

        protected boolean isValid(int dspInfoIndex) {
            if (TextUtils.isEmpty(this.name)) {
                LocalLog.w("dsp_info[%d].name is empty", dspInfoIndex);
                return false;
            }

            if (TextUtils.isEmpty(this.appId)) {
                LocalLog.w("dsp_info[%d].appid is empty", dspInfoIndex);
                return false;
            }

            return true;
        }
    }
}
