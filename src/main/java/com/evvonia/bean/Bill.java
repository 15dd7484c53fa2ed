/*
 * Holds one bill as a single shared object: per-item maps keyed by string, running totals,
 * discounts, member details and the payment choice. Callers get it through sharedInstance() and
 * change the maps from the getters in place, since every map getter returns the live internal map,
 * not a copy. empty() clears all twelve maps but leaves scalar fields such as totals, discount,
 * order and member data untouched. destroydInstance() drops the object, so the next
 * sharedInstance() builds a fresh one with every default restored.
 */
package com.evvonia.bean;

import android.bluetooth.BluetoothDevice;
import android.support.v4.util.ArrayMap;

import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.user.MeterInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 单次账单
 *
 */

public class Bill {
    /**
     * The one shared instance; null before the first sharedInstance() call and again after
     * destroydInstance().
     */
    static Bill bill;

    private int jifen;
    private String authcode;
    private int MeterRemainCounts;
    private String flag;
    private Map<String, Integer> countsMap;
    private Map<String, Integer> originCountsMap;
    private Map<String, Float> storageMap;
    private Map<String, Float> inputcount;
    private Map<String, String> specsMap;
    private Map<String, Float> unitPrice;
    private Map<String, Float> memPrice;
    private Map<String, Boolean> isNeedGuadan;
    private Map<String, Integer> MeterCountsMap;
    private Map<String, ProductInfo> productMap;
    private Map<String, MeterInfo> MeterMap;
    private HashMap<String, BluetoothDevice> bluedevice;
    private String orderId;
    private float totalPrice;
    private float sumPrice;
    private float sumCounts;
    /**
     * Starts at 10 on each new instance and changes only through setDiscount; empty() does not
     * reset it.
     */
    private float discount = 10; // 固定折扣
    private float MemDiscount = 0;
    private float order_receivable = 0;
    /**
     * Kept until setPaymentMethod replaces it; empty() leaves it as is, so a previous bill's
     * choice carries over unless a new instance is made.
     */
    private String paymentMethod = "现金支付";
    private String mrCardno;
    private String mrCardno1;
    private String memberId;
    /**
     * These three start as empty strings rather than null, so toString prints '' for them until
     * set.
     */
    private String memberName = "";
    private String orderTime = "";
    private String ordernumber = "";
    private String memberStoredalueV;
    private String fastPrivilege;



    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }


    public Map<String, Integer> getMeterCountsMap() {
        return MeterCountsMap;
    }

    public Map<String, MeterInfo> getMeterMap() {
        return MeterMap;
    }

    /**
     * Copies the entries into a new HashMap, so later changes to the caller's map do not reach the
     * bill. Passing null leaves the field null, which empty() then skips through its null check.
     */
    public void setBluedevice(Map<String, BluetoothDevice> bluedevice) {
        this.bluedevice = bluedevice == null ? null : new HashMap<>(bluedevice);
    }

    /**
     * Returns the internal map itself, so entries put here become part of the bill.
     */
    public Map<String, BluetoothDevice> getBluedevice() {
        return bluedevice;
    }

    /**
     * Creates every map up front so the getters never return null on a fresh instance; only
     * setBluedevice(null) or setIsNeedGuadan(null) can null a map later.
     */
    private Bill() {
        countsMap = new ArrayMap<>();
        originCountsMap = new ArrayMap<>();
        specsMap = new ArrayMap<>();
        productMap = new ArrayMap<>();
        storageMap = new ArrayMap<>();
        inputcount = new ArrayMap<>();
        unitPrice = new ArrayMap<>();
        memPrice = new ArrayMap<>();
        bluedevice = new HashMap<>();
        isNeedGuadan = new HashMap<String, Boolean>();
        MeterCountsMap = new HashMap<>();
        MeterMap = new ArrayMap<>();

    }

    public float getMemDiscount() {
        return MemDiscount;
    }

    public void setMemDiscount(float memDiscount) {
        MemDiscount = memDiscount;
    }

    public float getOrder_receivable() {
        return order_receivable;
    }

    public void setOrder_receivable(float order_receivable) {
        this.order_receivable = order_receivable;
    }
    public void setMrCardno1(String mrCardno1) {
        this.mrCardno1 = mrCardno1;
    }
    public String getMrCardno1() {
        return mrCardno1;
    }
    public String getOrdernumber() {
        return ordernumber;
    }
    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }
    public String getMemberStoredalueV() {
        return memberStoredalueV;
    }

    public void setMemberStoredalueV(String memberStoredalueV) {
        this.memberStoredalueV = memberStoredalueV;
    }
    public String getFastPrivilege() {
        return fastPrivilege;
    }

    public void setFastPrivilege(String fastPrivilege) {
        this.fastPrivilege = fastPrivilege;
    }


    /**
     * Creates the instance lazily on first use and returns that same object on every later call
     * until destroydInstance() clears it.
     */
    public static Bill sharedInstance() {
        if (null == bill) {
            synchronized (Bill.class) {
                bill = new Bill();
            }
        }
        return bill;
    }

    /**
     * Clears contents in place and keeps the map objects, so maps fetched earlier through getters
     * are the same objects and now appear empty. The null checks cover the two fields that setters
     * can set to null.
     */
    public void empty() {
        if (null != originCountsMap) {
            originCountsMap.clear();
        }
        if (null != countsMap) {
            countsMap.clear();
        }
        if (null != storageMap) {
            storageMap.clear();
        }
        if (null != inputcount) {
            inputcount.clear();
        }
        if (null != unitPrice) {
            unitPrice.clear();
        }
        if (null != memPrice) {
            memPrice.clear();
        }
        if (null != specsMap) {
            specsMap.clear();
        }
        if (null != productMap) {
            productMap.clear();
        }
        if (null != bluedevice) {
            bluedevice.clear();
        }
        if (null != MeterCountsMap) {
            MeterCountsMap.clear();
        }
        if (null != MeterMap) {
            MeterMap.clear();
        }
        if (null != isNeedGuadan) {
            isNeedGuadan.clear();
        }
    }

    public Map<String, Boolean> getIsNeedGuadan() {
        return isNeedGuadan;
    }

    /**
     * Stores the caller's map reference without copying, so later edits by the caller show up in
     * the bill and empty() clears the caller's map too.
     */
    public void setIsNeedGuadan(Map<String, Boolean> isNeedGuadan) {
        this.isNeedGuadan = isNeedGuadan;
    }

    /**
     * Only clears the static reference; code still holding the old Bill keeps using that old
     * object with its data.
     */
    public static void destroydInstance() {
        bill = null;
    }


    /**
     * The live map; putting or removing entries here edits the bill directly, with nothing else
     * recomputing totals.
     */
    public Map<String, Integer> getCountsMap() {
        return countsMap;
    }


    public Map<String, Integer> getOriginCountsMap() {
        return originCountsMap;
    }

    public Map<String, Float> getStorageMap() {
        return storageMap;
    }

    public Map<String, Float> getInputcount() {
        return inputcount;
    }

    public Map<String, ProductInfo> getProductMap() {
        return productMap;
    }

    public Map<String, String> getSpecsMap() {
        return specsMap;
    }

    public Map<String, Float> getUnitPrice() {
        return unitPrice;
    }

    public Map<String, Float> getMemPrice() {
        return memPrice;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(float sumPrice) {
        this.sumPrice = sumPrice;
    }

    public float getSumCounts() {
        return sumCounts;
    }

    public void setSumCounts(float sumCounts) {
        this.sumCounts = sumCounts;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMrCardno() {
        return mrCardno;
    }

    public void setMrCardno(String mrCardno) {
        this.mrCardno = mrCardno;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getJifen() {
        return jifen;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public int getMeterRemainCounts() {
        return MeterRemainCounts;
    }

    public void setMeterRemainCounts(int meterRemainCounts) {
        MeterRemainCounts = meterRemainCounts;
    }

    @Override
    public String toString() {
        // Builds a JSON-like string in which string fields are wrapped in single quotes and maps
        // use Map.toString, so the output is for reading, not parsing. For flag "A" the text
        // starts {"flag":'A'. totalPrice and originCountsMap are not included.
        return "{" +
                "\"flag\":'" + flag + '\'' +
                ", \"countsMap\":" + countsMap +
                ", \"storageMap\":" + storageMap +
                ", \"inputcount\":" + inputcount +
                ", \"specsMap\":" + specsMap +
                ", \"unitPrice\":" + unitPrice +
                ", \"memPrice\":" + memPrice +
                ", \"isNeedGuadan\":" + isNeedGuadan +
                ", \"MeterCountsMap\":" + MeterCountsMap +
                ", \"productMap\":" + productMap +
                ", \"MeterMap\":" + MeterMap +
                ", \"bluedevice\":" + bluedevice +
                ", \"orderId\":'" + orderId + '\'' +
                ", \"sumPrice\":" + sumPrice +
                ", \"sumCounts\":" + sumCounts +
                ", \"discount\":" + discount +
                ", \"MemDiscount\":" + MemDiscount +
                ", \"order_receivable\":" + order_receivable +
                ", \"paymentMethod\":'" + paymentMethod + '\'' +
                ", \"mrCardno\":'" + mrCardno + '\'' +
                ", \"mrCardno1\":'" + mrCardno1 + '\'' +
                ", \"memberId\":'" + memberId + '\'' +
                ", \"memberName\":'" + memberName + '\'' +
                ", \"orderTime\":'" + orderTime + '\'' +
                ", \"ordernumber\":'" + ordernumber + '\'' +
                ", \"authcode\":'" + authcode + '\'' +
                ", \"jifen\":" + jifen +
                ", \"memberStoredalueV\":'" + memberStoredalueV + '\'' +
                ", \"fastPrivilege\":'" + fastPrivilege + '\'' +
                ", \"MeterRemainCounts\":" + MeterRemainCounts +
                '}';
    }
}
