/*
 * Holds one product record and its specification data as plain mutable objects. Each private field
 * has a matching getter and setter, and apart from toString no method reads, checks or derives
 * anything from the values. The top-level class keeps the record's own values plus a settings
 * object and three lists: nested detail records, valid specs and current specs. The nested detail
 * record repeats most of those values and keeps its own spec list, and every spec type holds a
 * list of attribute entries. The toString methods render a record as one JSON-like line by
 * concatenation, recursing into the nested records through List.toString.
 */
package com.evvonia.bean.product;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument constructor creates an instance with
 * every int at 0, every double at 0.0, every boolean false, and every reference null, including
 * setup and the three lists. The class overrides toString but not equals or hashCode. Two
 * instances with identical field values therefore compare unequal and occupy separate HashSet or
 * HashMap entries. Code that must match records has to compare chosen getters, such as
 * getProduct_id, itself.
 */
public class SpecInfo {

    /**
     * Declared as a double, so fractional values are kept. toString prints it through
     * Double.toString: a stored 2 appears as 2.0, and 12000000 appears as 1.2E7 because
     * Double.toString switches to scientific form from ten million upward.
     */
    private double sv_select_count;
    /**
     * Typed Object, so any reference or null can be stored, and nothing in this class converts it.
     * toString appends the stored object's own toString text, or the word null while unset.
     * Callers must test the runtime type before casting the value returned by the getter.
     */
    private Object sv_select_date;
    /**
     * Starts at 0.0 and is never computed from sv_select_count or any other field. Every double in
     * this class changes only through its own setter.
     */
    private double sv_select_remaining;
    /**
     * Boolean fields get getters prefixed with is instead of get, so this one is read through
     * isSv_is_select. toString writes the bare words true or false.
     */
    private boolean sv_is_select;
    /**
     * An int defaulting to 0. Because a caller may also store 0 explicitly, the bean itself cannot
     * tell an unset value from one set to 0.
     */
    private int sv_product_extend_id;
    /**
     * Like every Object field, it is appended raw by toString. A String stored here therefore
     * appears without the single quotes that String-typed fields receive: the text abc prints as
     * abc, not 'abc'.
     */
    private Object sv_qr_code_image_path;
    private Object sv_product_attr_data;
    /**
     * Declared as an int, unlike the boolean flags nearby, and nothing here restricts its range.
     * toString prints the plain number, for example 1 or 0.
     */
    private int sv_is_combination;
    /**
     * Untyped, like combination_new further down. Nothing connects this value to sv_is_combination
     * or combination_type; each of the three is set and read on its own.
     */
    private Object combination;
    private Object more_barcode;
    /**
     * Held as an int, while user_id further down is a String. Comparing the two requires an
     * explicit conversion.
     */
    private int product_id;
    /**
     * String fields like this one are wrapped in single quotes by toString. A value ABC prints as
     * 'ABC', and an unset value prints as 'null', still inside the quotes.
     */
    private String sv_p_barcode;
    private int producttype_id;
    /**
     * Written into the toString output between single quotes with no escaping. A name that itself
     * contains a quote, comma or brace is copied through unchanged.
     */
    private String sv_p_name;
    private int productcategory_id;
    /**
     * The doubles from here to sv_p_storage are stored independently; no getter combines them or
     * checks one against another. They are binary floating point, so summing them can drift: 0.1 +
     * 0.2 yields 0.30000000000000004, and that full text is what toString would show.
     */
    private double sv_p_unitprice;
    private double sv_p_originalprice;
    private double sv_distributionprice;
    private double sv_purchaseprice;
    /**
     * Accepts any double. Nothing clamps it at zero or adjusts sv_select_remaining or any other
     * field when it changes, so a negative value set by a caller is kept and printed as given.
     */
    private double sv_p_storage;
    private String sv_p_specs;
    /**
     * Date-named fields in this class are plain Strings with no parsing or format check. Whatever
     * text is set is returned and printed unchanged, so ordering or comparing them by time is left
     * to the caller.
     */
    private String sv_p_adddate;
    private String sv_p_remark;
    private String sv_p_images;
    /**
     * Stored with no range check. Negative values, and values on any scale, are kept exactly as
     * passed to the setter.
     */
    private double sv_p_discount;
    /**
     * A String, unlike the int ids around it. toString quotes it, so a value u1 prints as 'u1'.
     */
    private String user_id;
    /**
     * This field and the three below are typed Object and stay null until set. toString prints
     * null for each unset one and otherwise appends the stored object's text.
     */
    private Object sv_us_name;
    private Object consumeusername;
    private Object memberuserid;
    private Object memberuserName;
    /**
     * A plain int with the same 0 default as the other ids. No link to productcategory_id is
     * checked.
     */
    private int productsubcategory_id;
    private boolean sv_p_isonlypoint;
    /**
     * An int with no named constants here. The setter accepts any int, and toString prints the raw
     * number.
     */
    private int sv_p_status;
    private String sv_p_unit;
    private String sv_pc_name;
    /**
     * Stored apart from sv_p_unitprice and sv_p_discount. Nothing here keeps the minimum below the
     * related values, so any ordering between them is accepted.
     */
    private double sv_p_minunitprice;
    private double sv_p_mindiscount;
    private double sv_p_memberprice;
    /**
     * Typed Object at this level, while ProductCustomdDetailListBean declares the same name as an
     * int. Copying from here to there needs a cast or conversion: an Object cannot be passed to
     * the nested int setter directly.
     */
    private Object sv_cheprod_datenum;
    private Object sv_cheprod_datetime;
    private Object sv_cheprod_operator;
    /**
     * Object here but String in ProductCustomdDetailListBean. Moving a value between the levels
     * needs a cast or an explicit toString call.
     */
    private Object sv_p_images2;
    /**
     * Typed Object rather than a List, so iterating it needs a runtime instanceof check and a
     * cast. toString prints the stored object's text or null.
     */
    private Object sv_p_imagesList;

    /**
     * A separate flag from sv_is_recommend below. The two are set and read independently.
     */
    private boolean sv_whether_show;
    private boolean sv_is_recommend;
    private Object sv_move_p_name;
    /**
     * Independent of sv_p_unitprice and sv_move_freight. No getter adds them together.
     */
    private double sv_move_p_unitprice;
    private double sv_move_freight;
    private Object sv_move_p_details;
    /**
     * A double stored on its own. It is not recomputed from sv_p_unitprice, sv_p_memberprice or
     * any other double here.
     */
    private double product_price;
    /**
     * Object here and String in ProductCustomdDetailListBean. At this level toString prints it
     * bare, while the nested class wraps it in single quotes, so the same text Tea shows as Tea
     * here and 'Tea' there.
     */
    private Object sv_pt_name;
    private Object sv_psc_name;
    /**
     * A String here but an Object in ProductCustomdDetailListBean, the reverse of the neighbouring
     * fields. At this level toString quotes the value; in the nested class it is printed bare.
     */
    private String sv_p_expirationdate;
    private Object customFieldList;
    private Object attributedetail_id;
    /**
     * Untyped, while sv_is_morespecs beside it is a boolean. Nothing ties the two together, so the
     * flag can be true while this stays null.
     */
    private Object productMoreSpecs;
    private boolean sv_is_morespecs;
    private Object deleteRelation_id;
    /**
     * Kept apart from sv_modify_date further down. Both are stored and printed, and setting one
     * leaves the other untouched.
     */
    private String sv_modification_date;
    private Object sv_modified_by;
    /**
     * A double with no unit or range check. It is not derived from sv_p_storage or any other
     * field.
     */
    private double sv_p_total_weight;
    private int sv_pricing_method;
    /**
     * A String stored verbatim. Nothing here derives it from sv_p_name or keeps the two in step.
     */
    private String sv_mnemonic_code;
    private String sv_p_artno;
    private Object sv_p_isn;
    /**
     * The ratio is an untyped Object, while sv_p_commissiontype beside it is an int. No code here
     * checks one against the other.
     */
    private Object sv_p_commissionratio;
    private int sv_p_commissiontype;
    /**
     * Holds only an int. This class keeps no reference to the record the number names, so the
     * value is printed and returned as is.
     */
    private int sv_parent_id;
    private double sv_packing_charges;
    /**
     * The id is an int, while sv_printer_ip and sv_printer_port below are Objects. A numeric port
     * stored there stays boxed, so callers cast before use.
     */
    private int sv_printer_id;
    private boolean sv_product_main;
    private Object sv_product_integral;
    private Object sv_printer_ip;
    private Object sv_printer_port;
    /**
     * These three ints are stored counts with no tie to any list in this class. They are not
     * recomputed when sv_cur_spec or the other lists change.
     */
    private int tastetotal;
    private int cateringtotal;
    private int spestotal;
    /**
     * A boolean, whereas sv_is_combination above is an int. The two are never compared or
     * synchronised here.
     */
    private boolean combination_type;
    private String sv_product_brand;
    /**
     * The two flags and the two Object fields from here to imeis are set separately. Nothing
     * enforces that a true flag comes with a non-null value, or the other way round.
     */
    private boolean sv_has_iemino;
    private Object sv_iemi_no;
    private boolean sv_is_imeigood;
    private Object imeis;
    private Object sv_groupjson;
    /**
     * sv_product_type, sv_spec_masterid, sv_spec_ischild, sv_is_newspec and sv_master_spec are
     * plain stored values. No method follows sv_spec_masterid to another record or checks it
     * against sv_spec_ischild.
     */
    private int sv_product_type;
    private int sv_spec_masterid;
    private boolean sv_spec_ischild;
    private boolean sv_is_newspec;
    private Object sv_master_spec;
    private Object materialProductList;
    private boolean sv_is_active;
    /**
     * Null until setSetup is called. Once set, toString prints SetupBean's own field listing in
     * place of this entry; until then it prints null.
     */
    private SetupBean setup;
    private Object combination_new;
    private Object storeStockProductDetailList;
    private Object percentagelist;
    /**
     * The boolean getter joins is with the field name, giving isIs_Share and setIs_Share as the
     * accessor pair.
     */
    private boolean is_Share;
    private String sv_productionplace;
    private int sv_guaranteeperiod;
    private int sv_product_business_extend_id;
    /**
     * Like the other dates, this is free text. sv_created_by beside it is an untyped Object, so
     * the two can hold unrelated kinds of value.
     */
    private String sv_created_date;
    private Object sv_created_by;
    private String sv_modify_date;
    private Object sv_modify_by;
    private Object sv_remark;
    /**
     * Five numbered doubles, each with its own getter and setter, follow. There is no array or
     * index-based access, so code choosing one by number needs its own switch over the five
     * getters.
     */
    private double sv_p_memberprice1;
    private double sv_p_memberprice2;
    private double sv_p_memberprice3;
    private double sv_p_memberprice4;
    private double sv_p_memberprice5;
    /**
     * The five trade doubles mirror the member ones in layout. Neither set is derived from the
     * other or from sv_p_unitprice.
     */
    private double sv_p_tradeprice1;
    private double sv_p_tradeprice2;
    private double sv_p_tradeprice3;
    private double sv_p_tradeprice4;
    private double sv_p_tradeprice5;
    /**
     * Stored independently of sv_purchaseprice and sv_product_cost_pricea. Setting any one of the
     * three leaves the others unchanged.
     */
    private double sv_last_purchaseprice;
    private double sv_product_cost_pricea;
    /**
     * A double defaulting to 0.0. It is not kept in step with sv_p_storage.
     */
    private double sv_initial_stock;
    /**
     * Null until set. Its elements are the nested ProductCustomdDetailListBean type, which repeats
     * most of this class's fields as separate values. Setting a field on this outer record changes
     * none of the list elements.
     */
    private List<ProductCustomdDetailListBean> productCustomdDetailList;
    /**
     * Holds SvMasterValidspecBean elements. That type has the same fields as SvCurSpecBeanX but is
     * a distinct class, so a list of one cannot be assigned to the other without copying each
     * entry.
     */
    private List<SvMasterValidspecBean> sv_master_validspec;
    /**
     * Uses SvCurSpecBeanX, not the SvCurSpecBean nested inside ProductCustomdDetailListBean. The
     * two share every field name yet are unrelated types.
     */
    private List<SvCurSpecBeanX> sv_cur_spec;

    /**
     * Returns the primitive by value, so the caller gets a copy; changing that copy has no effect
     * on the record.
     */
    public double getSv_select_count() {
        return sv_select_count;
    }

    /**
     * Accepts any double, including NaN and infinities. toString would then print NaN or Infinity
     * as bare text.
     */
    public void setSv_select_count(double sv_select_count) {
        this.sv_select_count = sv_select_count;
    }

    /**
     * Returns the stored reference itself, which can be null. Callers must check for null before
     * calling methods on it.
     */
    public Object getSv_select_date() {
        return sv_select_date;
    }

    public void setSv_select_date(Object sv_select_date) {
        this.sv_select_date = sv_select_date;
    }

    public double getSv_select_remaining() {
        return sv_select_remaining;
    }

    public void setSv_select_remaining(double sv_select_remaining) {
        this.sv_select_remaining = sv_select_remaining;
    }

    public boolean isSv_is_select() {
        return sv_is_select;
    }

    public void setSv_is_select(boolean sv_is_select) {
        this.sv_is_select = sv_is_select;
    }

    public int getSv_product_extend_id() {
        return sv_product_extend_id;
    }

    public void setSv_product_extend_id(int sv_product_extend_id) {
        this.sv_product_extend_id = sv_product_extend_id;
    }

    public Object getSv_qr_code_image_path() {
        return sv_qr_code_image_path;
    }

    public void setSv_qr_code_image_path(Object sv_qr_code_image_path) {
        this.sv_qr_code_image_path = sv_qr_code_image_path;
    }

    public Object getSv_product_attr_data() {
        return sv_product_attr_data;
    }

    public void setSv_product_attr_data(Object sv_product_attr_data) {
        this.sv_product_attr_data = sv_product_attr_data;
    }

    /**
     * Returns the raw int. Interpreting it, and relating it to isCombination_type, is up to the
     * caller.
     */
    public int getSv_is_combination() {
        return sv_is_combination;
    }

    public void setSv_is_combination(int sv_is_combination) {
        this.sv_is_combination = sv_is_combination;
    }

    /**
     * Returns the untyped value as stored; nothing here casts or wraps it.
     */
    public Object getCombination() {
        return combination;
    }

    /**
     * Replaces the previous value outright; passing null clears it.
     */
    public void setCombination(Object combination) {
        this.combination = combination;
    }

    public Object getMore_barcode() {
        return more_barcode;
    }

    public void setMore_barcode(Object more_barcode) {
        this.more_barcode = more_barcode;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getSv_p_barcode() {
        return sv_p_barcode;
    }

    public void setSv_p_barcode(String sv_p_barcode) {
        this.sv_p_barcode = sv_p_barcode;
    }

    public int getProducttype_id() {
        return producttype_id;
    }

    public void setProducttype_id(int producttype_id) {
        this.producttype_id = producttype_id;
    }

    public String getSv_p_name() {
        return sv_p_name;
    }

    public void setSv_p_name(String sv_p_name) {
        this.sv_p_name = sv_p_name;
    }

    public int getProductcategory_id() {
        return productcategory_id;
    }

    public void setProductcategory_id(int productcategory_id) {
        this.productcategory_id = productcategory_id;
    }

    public double getSv_p_unitprice() {
        return sv_p_unitprice;
    }

    public void setSv_p_unitprice(double sv_p_unitprice) {
        this.sv_p_unitprice = sv_p_unitprice;
    }

    public double getSv_p_originalprice() {
        return sv_p_originalprice;
    }

    public void setSv_p_originalprice(double sv_p_originalprice) {
        this.sv_p_originalprice = sv_p_originalprice;
    }

    public double getSv_distributionprice() {
        return sv_distributionprice;
    }

    public void setSv_distributionprice(double sv_distributionprice) {
        this.sv_distributionprice = sv_distributionprice;
    }

    public double getSv_purchaseprice() {
        return sv_purchaseprice;
    }

    public void setSv_purchaseprice(double sv_purchaseprice) {
        this.sv_purchaseprice = sv_purchaseprice;
    }

    public double getSv_p_storage() {
        return sv_p_storage;
    }

    /**
     * Assigns the value and nothing else. No stock-like field is recalculated, and no listener is
     * notified.
     */
    public void setSv_p_storage(double sv_p_storage) {
        this.sv_p_storage = sv_p_storage;
    }

    public String getSv_p_specs() {
        return sv_p_specs;
    }

    public void setSv_p_specs(String sv_p_specs) {
        this.sv_p_specs = sv_p_specs;
    }

    public String getSv_p_adddate() {
        return sv_p_adddate;
    }

    public void setSv_p_adddate(String sv_p_adddate) {
        this.sv_p_adddate = sv_p_adddate;
    }

    public String getSv_p_remark() {
        return sv_p_remark;
    }

    public void setSv_p_remark(String sv_p_remark) {
        this.sv_p_remark = sv_p_remark;
    }

    public String getSv_p_images() {
        return sv_p_images;
    }

    public void setSv_p_images(String sv_p_images) {
        this.sv_p_images = sv_p_images;
    }

    public double getSv_p_discount() {
        return sv_p_discount;
    }

    public void setSv_p_discount(double sv_p_discount) {
        this.sv_p_discount = sv_p_discount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Object getSv_us_name() {
        return sv_us_name;
    }

    public void setSv_us_name(Object sv_us_name) {
        this.sv_us_name = sv_us_name;
    }

    public Object getConsumeusername() {
        return consumeusername;
    }

    public void setConsumeusername(Object consumeusername) {
        this.consumeusername = consumeusername;
    }

    public Object getMemberuserid() {
        return memberuserid;
    }

    public void setMemberuserid(Object memberuserid) {
        this.memberuserid = memberuserid;
    }

    public Object getMemberuserName() {
        return memberuserName;
    }

    public void setMemberuserName(Object memberuserName) {
        this.memberuserName = memberuserName;
    }

    public int getProductsubcategory_id() {
        return productsubcategory_id;
    }

    public void setProductsubcategory_id(int productsubcategory_id) {
        this.productsubcategory_id = productsubcategory_id;
    }

    public boolean isSv_p_isonlypoint() {
        return sv_p_isonlypoint;
    }

    public void setSv_p_isonlypoint(boolean sv_p_isonlypoint) {
        this.sv_p_isonlypoint = sv_p_isonlypoint;
    }

    public int getSv_p_status() {
        return sv_p_status;
    }

    /**
     * Stores any int, including negatives, because no validation runs.
     */
    public void setSv_p_status(int sv_p_status) {
        this.sv_p_status = sv_p_status;
    }

    public String getSv_p_unit() {
        return sv_p_unit;
    }

    public void setSv_p_unit(String sv_p_unit) {
        this.sv_p_unit = sv_p_unit;
    }

    public String getSv_pc_name() {
        return sv_pc_name;
    }

    public void setSv_pc_name(String sv_pc_name) {
        this.sv_pc_name = sv_pc_name;
    }

    public double getSv_p_minunitprice() {
        return sv_p_minunitprice;
    }

    public void setSv_p_minunitprice(double sv_p_minunitprice) {
        this.sv_p_minunitprice = sv_p_minunitprice;
    }

    public double getSv_p_mindiscount() {
        return sv_p_mindiscount;
    }

    public void setSv_p_mindiscount(double sv_p_mindiscount) {
        this.sv_p_mindiscount = sv_p_mindiscount;
    }

    public double getSv_p_memberprice() {
        return sv_p_memberprice;
    }

    public void setSv_p_memberprice(double sv_p_memberprice) {
        this.sv_p_memberprice = sv_p_memberprice;
    }

    public Object getSv_cheprod_datenum() {
        return sv_cheprod_datenum;
    }

    /**
     * Takes an Object. The nested class's setter of the same name takes an int, so the two are not
     * interchangeable in shared code.
     */
    public void setSv_cheprod_datenum(Object sv_cheprod_datenum) {
        this.sv_cheprod_datenum = sv_cheprod_datenum;
    }

    public Object getSv_cheprod_datetime() {
        return sv_cheprod_datetime;
    }

    public void setSv_cheprod_datetime(Object sv_cheprod_datetime) {
        this.sv_cheprod_datetime = sv_cheprod_datetime;
    }

    public Object getSv_cheprod_operator() {
        return sv_cheprod_operator;
    }

    public void setSv_cheprod_operator(Object sv_cheprod_operator) {
        this.sv_cheprod_operator = sv_cheprod_operator;
    }

    public Object getSv_p_images2() {
        return sv_p_images2;
    }

    public void setSv_p_images2(Object sv_p_images2) {
        this.sv_p_images2 = sv_p_images2;
    }

    public Object getSv_p_imagesList() {
        return sv_p_imagesList;
    }

    public void setSv_p_imagesList(Object sv_p_imagesList) {
        this.sv_p_imagesList = sv_p_imagesList;
    }

    public boolean isSv_whether_show() {
        return sv_whether_show;
    }

    public void setSv_whether_show(boolean sv_whether_show) {
        this.sv_whether_show = sv_whether_show;
    }

    public boolean isSv_is_recommend() {
        return sv_is_recommend;
    }

    public void setSv_is_recommend(boolean sv_is_recommend) {
        this.sv_is_recommend = sv_is_recommend;
    }

    public Object getSv_move_p_name() {
        return sv_move_p_name;
    }

    public void setSv_move_p_name(Object sv_move_p_name) {
        this.sv_move_p_name = sv_move_p_name;
    }

    public double getSv_move_p_unitprice() {
        return sv_move_p_unitprice;
    }

    public void setSv_move_p_unitprice(double sv_move_p_unitprice) {
        this.sv_move_p_unitprice = sv_move_p_unitprice;
    }

    public double getSv_move_freight() {
        return sv_move_freight;
    }

    public void setSv_move_freight(double sv_move_freight) {
        this.sv_move_freight = sv_move_freight;
    }

    public Object getSv_move_p_details() {
        return sv_move_p_details;
    }

    public void setSv_move_p_details(Object sv_move_p_details) {
        this.sv_move_p_details = sv_move_p_details;
    }

    public double getProduct_price() {
        return product_price;
    }

    public void setProduct_price(double product_price) {
        this.product_price = product_price;
    }

    public Object getSv_pt_name() {
        return sv_pt_name;
    }

    public void setSv_pt_name(Object sv_pt_name) {
        this.sv_pt_name = sv_pt_name;
    }

    public Object getSv_psc_name() {
        return sv_psc_name;
    }

    public void setSv_psc_name(Object sv_psc_name) {
        this.sv_psc_name = sv_psc_name;
    }

    public String getSv_p_expirationdate() {
        return sv_p_expirationdate;
    }

    /**
     * Takes free text. An empty string and null are both kept as given: null prints as 'null' in
     * toString, and the empty string prints as ''.
     */
    public void setSv_p_expirationdate(String sv_p_expirationdate) {
        this.sv_p_expirationdate = sv_p_expirationdate;
    }

    public Object getCustomFieldList() {
        return customFieldList;
    }

    public void setCustomFieldList(Object customFieldList) {
        this.customFieldList = customFieldList;
    }

    public Object getAttributedetail_id() {
        return attributedetail_id;
    }

    public void setAttributedetail_id(Object attributedetail_id) {
        this.attributedetail_id = attributedetail_id;
    }

    public Object getProductMoreSpecs() {
        return productMoreSpecs;
    }

    public void setProductMoreSpecs(Object productMoreSpecs) {
        this.productMoreSpecs = productMoreSpecs;
    }

    public boolean isSv_is_morespecs() {
        return sv_is_morespecs;
    }

    public void setSv_is_morespecs(boolean sv_is_morespecs) {
        this.sv_is_morespecs = sv_is_morespecs;
    }

    public Object getDeleteRelation_id() {
        return deleteRelation_id;
    }

    public void setDeleteRelation_id(Object deleteRelation_id) {
        this.deleteRelation_id = deleteRelation_id;
    }

    public String getSv_modification_date() {
        return sv_modification_date;
    }

    public void setSv_modification_date(String sv_modification_date) {
        this.sv_modification_date = sv_modification_date;
    }

    public Object getSv_modified_by() {
        return sv_modified_by;
    }

    public void setSv_modified_by(Object sv_modified_by) {
        this.sv_modified_by = sv_modified_by;
    }

    public double getSv_p_total_weight() {
        return sv_p_total_weight;
    }

    public void setSv_p_total_weight(double sv_p_total_weight) {
        this.sv_p_total_weight = sv_p_total_weight;
    }

    public int getSv_pricing_method() {
        return sv_pricing_method;
    }

    public void setSv_pricing_method(int sv_pricing_method) {
        this.sv_pricing_method = sv_pricing_method;
    }

    public String getSv_mnemonic_code() {
        return sv_mnemonic_code;
    }

    public void setSv_mnemonic_code(String sv_mnemonic_code) {
        this.sv_mnemonic_code = sv_mnemonic_code;
    }

    public String getSv_p_artno() {
        return sv_p_artno;
    }

    public void setSv_p_artno(String sv_p_artno) {
        this.sv_p_artno = sv_p_artno;
    }

    public Object getSv_p_isn() {
        return sv_p_isn;
    }

    public void setSv_p_isn(Object sv_p_isn) {
        this.sv_p_isn = sv_p_isn;
    }

    public Object getSv_p_commissionratio() {
        return sv_p_commissionratio;
    }

    public void setSv_p_commissionratio(Object sv_p_commissionratio) {
        this.sv_p_commissionratio = sv_p_commissionratio;
    }

    public int getSv_p_commissiontype() {
        return sv_p_commissiontype;
    }

    public void setSv_p_commissiontype(int sv_p_commissiontype) {
        this.sv_p_commissiontype = sv_p_commissiontype;
    }

    public int getSv_parent_id() {
        return sv_parent_id;
    }

    public void setSv_parent_id(int sv_parent_id) {
        this.sv_parent_id = sv_parent_id;
    }

    public double getSv_packing_charges() {
        return sv_packing_charges;
    }

    public void setSv_packing_charges(double sv_packing_charges) {
        this.sv_packing_charges = sv_packing_charges;
    }

    public int getSv_printer_id() {
        return sv_printer_id;
    }

    public void setSv_printer_id(int sv_printer_id) {
        this.sv_printer_id = sv_printer_id;
    }

    public boolean isSv_product_main() {
        return sv_product_main;
    }

    public void setSv_product_main(boolean sv_product_main) {
        this.sv_product_main = sv_product_main;
    }

    public Object getSv_product_integral() {
        return sv_product_integral;
    }

    public void setSv_product_integral(Object sv_product_integral) {
        this.sv_product_integral = sv_product_integral;
    }

    public Object getSv_printer_ip() {
        return sv_printer_ip;
    }

    public void setSv_printer_ip(Object sv_printer_ip) {
        this.sv_printer_ip = sv_printer_ip;
    }

    public Object getSv_printer_port() {
        return sv_printer_port;
    }

    public void setSv_printer_port(Object sv_printer_port) {
        this.sv_printer_port = sv_printer_port;
    }

    public int getTastetotal() {
        return tastetotal;
    }

    public void setTastetotal(int tastetotal) {
        this.tastetotal = tastetotal;
    }

    public int getCateringtotal() {
        return cateringtotal;
    }

    public void setCateringtotal(int cateringtotal) {
        this.cateringtotal = cateringtotal;
    }

    public int getSpestotal() {
        return spestotal;
    }

    public void setSpestotal(int spestotal) {
        this.spestotal = spestotal;
    }

    public boolean isCombination_type() {
        return combination_type;
    }

    public void setCombination_type(boolean combination_type) {
        this.combination_type = combination_type;
    }

    public String getSv_product_brand() {
        return sv_product_brand;
    }

    public void setSv_product_brand(String sv_product_brand) {
        this.sv_product_brand = sv_product_brand;
    }

    public boolean isSv_has_iemino() {
        return sv_has_iemino;
    }

    public void setSv_has_iemino(boolean sv_has_iemino) {
        this.sv_has_iemino = sv_has_iemino;
    }

    public Object getSv_iemi_no() {
        return sv_iemi_no;
    }

    public void setSv_iemi_no(Object sv_iemi_no) {
        this.sv_iemi_no = sv_iemi_no;
    }

    public boolean isSv_is_imeigood() {
        return sv_is_imeigood;
    }

    public void setSv_is_imeigood(boolean sv_is_imeigood) {
        this.sv_is_imeigood = sv_is_imeigood;
    }

    public Object getImeis() {
        return imeis;
    }

    public void setImeis(Object imeis) {
        this.imeis = imeis;
    }

    public Object getSv_groupjson() {
        return sv_groupjson;
    }

    public void setSv_groupjson(Object sv_groupjson) {
        this.sv_groupjson = sv_groupjson;
    }

    public int getSv_product_type() {
        return sv_product_type;
    }

    public void setSv_product_type(int sv_product_type) {
        this.sv_product_type = sv_product_type;
    }

    public int getSv_spec_masterid() {
        return sv_spec_masterid;
    }

    public void setSv_spec_masterid(int sv_spec_masterid) {
        this.sv_spec_masterid = sv_spec_masterid;
    }

    public boolean isSv_spec_ischild() {
        return sv_spec_ischild;
    }

    public void setSv_spec_ischild(boolean sv_spec_ischild) {
        this.sv_spec_ischild = sv_spec_ischild;
    }

    public boolean isSv_is_newspec() {
        return sv_is_newspec;
    }

    public void setSv_is_newspec(boolean sv_is_newspec) {
        this.sv_is_newspec = sv_is_newspec;
    }

    public Object getSv_master_spec() {
        return sv_master_spec;
    }

    public void setSv_master_spec(Object sv_master_spec) {
        this.sv_master_spec = sv_master_spec;
    }

    public Object getMaterialProductList() {
        return materialProductList;
    }

    public void setMaterialProductList(Object materialProductList) {
        this.materialProductList = materialProductList;
    }

    public boolean isSv_is_active() {
        return sv_is_active;
    }

    public void setSv_is_active(boolean sv_is_active) {
        this.sv_is_active = sv_is_active;
    }

    /**
     * Returns the shared SetupBean instance, not a copy. Flipping a flag on the returned object
     * changes this record's settings as well.
     */
    public SetupBean getSetup() {
        return setup;
    }

    /**
     * Stores the reference passed in. Passing null clears the settings, and toString then prints
     * null for setup.
     */
    public void setSetup(SetupBean setup) {
        this.setup = setup;
    }

    public Object getCombination_new() {
        return combination_new;
    }

    public void setCombination_new(Object combination_new) {
        this.combination_new = combination_new;
    }

    public Object getStoreStockProductDetailList() {
        return storeStockProductDetailList;
    }

    public void setStoreStockProductDetailList(Object storeStockProductDetailList) {
        this.storeStockProductDetailList = storeStockProductDetailList;
    }

    public Object getPercentagelist() {
        return percentagelist;
    }

    public void setPercentagelist(Object percentagelist) {
        this.percentagelist = percentagelist;
    }

    /**
     * Named by the is-prefix rule applied to is_Share, which is why the word is appears twice.
     */
    public boolean isIs_Share() {
        return is_Share;
    }

    public void setIs_Share(boolean is_Share) {
        this.is_Share = is_Share;
    }

    public String getSv_productionplace() {
        return sv_productionplace;
    }

    public void setSv_productionplace(String sv_productionplace) {
        this.sv_productionplace = sv_productionplace;
    }

    public int getSv_guaranteeperiod() {
        return sv_guaranteeperiod;
    }

    public void setSv_guaranteeperiod(int sv_guaranteeperiod) {
        this.sv_guaranteeperiod = sv_guaranteeperiod;
    }

    public int getSv_product_business_extend_id() {
        return sv_product_business_extend_id;
    }

    public void setSv_product_business_extend_id(int sv_product_business_extend_id) {
        this.sv_product_business_extend_id = sv_product_business_extend_id;
    }

    public String getSv_created_date() {
        return sv_created_date;
    }

    public void setSv_created_date(String sv_created_date) {
        this.sv_created_date = sv_created_date;
    }

    public Object getSv_created_by() {
        return sv_created_by;
    }

    public void setSv_created_by(Object sv_created_by) {
        this.sv_created_by = sv_created_by;
    }

    public String getSv_modify_date() {
        return sv_modify_date;
    }

    public void setSv_modify_date(String sv_modify_date) {
        this.sv_modify_date = sv_modify_date;
    }

    public Object getSv_modify_by() {
        return sv_modify_by;
    }

    public void setSv_modify_by(Object sv_modify_by) {
        this.sv_modify_by = sv_modify_by;
    }

    public Object getSv_remark() {
        return sv_remark;
    }

    public void setSv_remark(Object sv_remark) {
        this.sv_remark = sv_remark;
    }

    public double getSv_p_memberprice1() {
        return sv_p_memberprice1;
    }

    public void setSv_p_memberprice1(double sv_p_memberprice1) {
        this.sv_p_memberprice1 = sv_p_memberprice1;
    }

    public double getSv_p_memberprice2() {
        return sv_p_memberprice2;
    }

    public void setSv_p_memberprice2(double sv_p_memberprice2) {
        this.sv_p_memberprice2 = sv_p_memberprice2;
    }

    public double getSv_p_memberprice3() {
        return sv_p_memberprice3;
    }

    public void setSv_p_memberprice3(double sv_p_memberprice3) {
        this.sv_p_memberprice3 = sv_p_memberprice3;
    }

    public double getSv_p_memberprice4() {
        return sv_p_memberprice4;
    }

    public void setSv_p_memberprice4(double sv_p_memberprice4) {
        this.sv_p_memberprice4 = sv_p_memberprice4;
    }

    public double getSv_p_memberprice5() {
        return sv_p_memberprice5;
    }

    public void setSv_p_memberprice5(double sv_p_memberprice5) {
        this.sv_p_memberprice5 = sv_p_memberprice5;
    }

    public double getSv_p_tradeprice1() {
        return sv_p_tradeprice1;
    }

    public void setSv_p_tradeprice1(double sv_p_tradeprice1) {
        this.sv_p_tradeprice1 = sv_p_tradeprice1;
    }

    public double getSv_p_tradeprice2() {
        return sv_p_tradeprice2;
    }

    public void setSv_p_tradeprice2(double sv_p_tradeprice2) {
        this.sv_p_tradeprice2 = sv_p_tradeprice2;
    }

    public double getSv_p_tradeprice3() {
        return sv_p_tradeprice3;
    }

    public void setSv_p_tradeprice3(double sv_p_tradeprice3) {
        this.sv_p_tradeprice3 = sv_p_tradeprice3;
    }

    public double getSv_p_tradeprice4() {
        return sv_p_tradeprice4;
    }

    public void setSv_p_tradeprice4(double sv_p_tradeprice4) {
        this.sv_p_tradeprice4 = sv_p_tradeprice4;
    }

    public double getSv_p_tradeprice5() {
        return sv_p_tradeprice5;
    }

    public void setSv_p_tradeprice5(double sv_p_tradeprice5) {
        this.sv_p_tradeprice5 = sv_p_tradeprice5;
    }

    public double getSv_last_purchaseprice() {
        return sv_last_purchaseprice;
    }

    public void setSv_last_purchaseprice(double sv_last_purchaseprice) {
        this.sv_last_purchaseprice = sv_last_purchaseprice;
    }

    public double getSv_product_cost_pricea() {
        return sv_product_cost_pricea;
    }

    public void setSv_product_cost_pricea(double sv_product_cost_pricea) {
        this.sv_product_cost_pricea = sv_product_cost_pricea;
    }

    /**
     * Returns the stored value only. Nothing compares it with getSv_p_storage.
     */
    public double getSv_initial_stock() {
        return sv_initial_stock;
    }

    public void setSv_initial_stock(double sv_initial_stock) {
        this.sv_initial_stock = sv_initial_stock;
    }

    /**
     * Returns the field itself, null if never set. Callers iterating it must null-check first, and
     * any add or remove through the returned list changes this record.
     */
    public List<ProductCustomdDetailListBean> getProductCustomdDetailList() {
        return productCustomdDetailList;
    }

    /**
     * Keeps the caller's list reference rather than copying it. Later changes the caller makes to
     * that list show up in this record and in its toString output.
     */
    public void setProductCustomdDetailList(List<ProductCustomdDetailListBean> productCustomdDetailList) {
        this.productCustomdDetailList = productCustomdDetailList;
    }

    /**
     * Returns the live list or null. The elements are SvMasterValidspecBean objects, each carrying
     * its own attribute list.
     */
    public List<SvMasterValidspecBean> getSv_master_validspec() {
        return sv_master_validspec;
    }

    /**
     * Stores the given list reference as is. Duplicates and null elements are not filtered;
     * toString would print a null element as null inside the brackets.
     */
    public void setSv_master_validspec(List<SvMasterValidspecBean> sv_master_validspec) {
        this.sv_master_validspec = sv_master_validspec;
    }

    /**
     * Returns the live list of SvCurSpecBeanX. Sorting it in place reorders it for every holder of
     * the same reference.
     */
    public List<SvCurSpecBeanX> getSv_cur_spec() {
        return sv_cur_spec;
    }

    /**
     * Replaces the list reference; the previously stored list is not cleared or altered.
     */
    public void setSv_cur_spec(List<SvCurSpecBeanX> sv_cur_spec) {
        this.sv_cur_spec = sv_cur_spec;
    }

    /**
     * Every field appears exactly once, in declaration order, as a double-quoted key, a colon and
     * the value. A field added to the class must also be added here by hand, or it will be missing
     * from the output.
     */
    @Override
    public String toString() {
        // Primitives print as Java text (0.0, 0, false), Object fields and lists print through
        // their own toString or as null, and String fields are wrapped in single quotes. A record
        // with only product_id 7 and sv_p_name Tea set begins {"sv_select_count":0.0,
        // "sv_select_date":null and later contains "product_id":7 and "sv_p_name":'Tea'. The lists
        // at the end print as bracketed, comma-separated element texts, [] when empty.
        return "{" +
                "\"sv_select_count\":" + sv_select_count +
                ", \"sv_select_date\":" + sv_select_date +
                ", \"sv_select_remaining\":" + sv_select_remaining +
                ", \"sv_is_select\":" + sv_is_select +
                ", \"sv_product_extend_id\":" + sv_product_extend_id +
                ", \"sv_qr_code_image_path\":" + sv_qr_code_image_path +
                ", \"sv_product_attr_data\":" + sv_product_attr_data +
                ", \"sv_is_combination\":" + sv_is_combination +
                ", \"combination\":" + combination +
                ", \"more_barcode\":" + more_barcode +
                ", \"product_id\":" + product_id +
                ", \"sv_p_barcode\":'" + sv_p_barcode + '\'' +
                ", \"producttype_id\":" + producttype_id +
                ", \"sv_p_name\":'" + sv_p_name + '\'' +
                ", \"productcategory_id\":" + productcategory_id +
                ", \"sv_p_unitprice\":" + sv_p_unitprice +
                ", \"sv_p_originalprice\":" + sv_p_originalprice +
                ", \"sv_distributionprice\":" + sv_distributionprice +
                ", \"sv_purchaseprice\":" + sv_purchaseprice +
                ", \"sv_p_storage\":" + sv_p_storage +
                ", \"sv_p_specs\":'" + sv_p_specs + '\'' +
                ", \"sv_p_adddate\":'" + sv_p_adddate + '\'' +
                ", \"sv_p_remark\":'" + sv_p_remark + '\'' +
                ", \"sv_p_images\":'" + sv_p_images + '\'' +
                ", \"sv_p_discount\":" + sv_p_discount +
                ", \"user_id\":'" + user_id + '\'' +
                ", \"sv_us_name\":" + sv_us_name +
                ", \"consumeusername\":" + consumeusername +
                ", \"memberuserid\":" + memberuserid +
                ", \"memberuserName\":" + memberuserName +
                ", \"productsubcategory_id\":" + productsubcategory_id +
                ", \"sv_p_isonlypoint\":" + sv_p_isonlypoint +
                ", \"sv_p_status\":" + sv_p_status +
                ", \"sv_p_unit\":'" + sv_p_unit + '\'' +
                ", \"sv_pc_name\":'" + sv_pc_name + '\'' +
                ", \"sv_p_minunitprice\":" + sv_p_minunitprice +
                ", \"sv_p_mindiscount\":" + sv_p_mindiscount +
                ", \"sv_p_memberprice\":" + sv_p_memberprice +
                ", \"sv_cheprod_datenum\":" + sv_cheprod_datenum +
                ", \"sv_cheprod_datetime\":" + sv_cheprod_datetime +
                ", \"sv_cheprod_operator\":" + sv_cheprod_operator +
                ", \"sv_p_images2\":" + sv_p_images2 +
                ", \"sv_p_imagesList\":" + sv_p_imagesList +
                ", \"sv_whether_show\":" + sv_whether_show +
                ", \"sv_is_recommend\":" + sv_is_recommend +
                ", \"sv_move_p_name\":" + sv_move_p_name +
                ", \"sv_move_p_unitprice\":" + sv_move_p_unitprice +
                ", \"sv_move_freight\":" + sv_move_freight +
                ", \"sv_move_p_details\":" + sv_move_p_details +
                ", \"product_price\":" + product_price +
                ", \"sv_pt_name\":" + sv_pt_name +
                ", \"sv_psc_name\":" + sv_psc_name +
                ", \"sv_p_expirationdate\":'" + sv_p_expirationdate + '\'' +
                ", \"customFieldList\":" + customFieldList +
                ", \"attributedetail_id\":" + attributedetail_id +
                ", \"productMoreSpecs\":" + productMoreSpecs +
                ", \"sv_is_morespecs\":" + sv_is_morespecs +
                ", \"deleteRelation_id\":" + deleteRelation_id +
                ", \"sv_modification_date\":'" + sv_modification_date + '\'' +
                ", \"sv_modified_by\":" + sv_modified_by +
                ", \"sv_p_total_weight\":" + sv_p_total_weight +
                ", \"sv_pricing_method\":" + sv_pricing_method +
                ", \"sv_mnemonic_code\":'" + sv_mnemonic_code + '\'' +
                ", \"sv_p_artno\":'" + sv_p_artno + '\'' +
                ", \"sv_p_isn\":" + sv_p_isn +
                ", \"sv_p_commissionratio\":" + sv_p_commissionratio +
                ", \"sv_p_commissiontype\":" + sv_p_commissiontype +
                ", \"sv_parent_id\":" + sv_parent_id +
                ", \"sv_packing_charges\":" + sv_packing_charges +
                ", \"sv_printer_id\":" + sv_printer_id +
                ", \"sv_product_main\":" + sv_product_main +
                ", \"sv_product_integral\":" + sv_product_integral +
                ", \"sv_printer_ip\":" + sv_printer_ip +
                ", \"sv_printer_port\":" + sv_printer_port +
                ", \"tastetotal\":" + tastetotal +
                ", \"cateringtotal\":" + cateringtotal +
                ", \"spestotal\":" + spestotal +
                ", \"combination_type\":" + combination_type +
                ", \"sv_product_brand\":'" + sv_product_brand + '\'' +
                ", \"sv_has_iemino\":" + sv_has_iemino +
                ", \"sv_iemi_no\":" + sv_iemi_no +
                ", \"sv_is_imeigood\":" + sv_is_imeigood +
                ", \"imeis\":" + imeis +
                ", \"sv_groupjson\":" + sv_groupjson +
                ", \"sv_product_type\":" + sv_product_type +
                ", \"sv_spec_masterid\":" + sv_spec_masterid +
                ", \"sv_spec_ischild\":" + sv_spec_ischild +
                ", \"sv_is_newspec\":" + sv_is_newspec +
                ", \"sv_master_spec\":" + sv_master_spec +
                ", \"materialProductList\":" + materialProductList +
                ", \"sv_is_active\":" + sv_is_active +
                ", \"setup\":" + setup +
                ", \"combination_new\":" + combination_new +
                ", \"storeStockProductDetailList\":" + storeStockProductDetailList +
                ", \"percentagelist\":" + percentagelist +
                ", \"is_Share\":" + is_Share +
                ", \"sv_productionplace\":'" + sv_productionplace + '\'' +
                ", \"sv_guaranteeperiod\":" + sv_guaranteeperiod +
                ", \"sv_product_business_extend_id\":" + sv_product_business_extend_id +
                ", \"sv_created_date\":'" + sv_created_date + '\'' +
                ", \"sv_created_by\":" + sv_created_by +
                ", \"sv_modify_date\":'" + sv_modify_date + '\'' +
                ", \"sv_modify_by\":" + sv_modify_by +
                ", \"sv_remark\":" + sv_remark +
                ", \"sv_p_memberprice1\":" + sv_p_memberprice1 +
                ", \"sv_p_memberprice2\":" + sv_p_memberprice2 +
                ", \"sv_p_memberprice3\":" + sv_p_memberprice3 +
                ", \"sv_p_memberprice4\":" + sv_p_memberprice4 +
                ", \"sv_p_memberprice5\":" + sv_p_memberprice5 +
                ", \"sv_p_tradeprice1\":" + sv_p_tradeprice1 +
                ", \"sv_p_tradeprice2\":" + sv_p_tradeprice2 +
                ", \"sv_p_tradeprice3\":" + sv_p_tradeprice3 +
                ", \"sv_p_tradeprice4\":" + sv_p_tradeprice4 +
                ", \"sv_p_tradeprice5\":" + sv_p_tradeprice5 +
                ", \"sv_last_purchaseprice\":" + sv_last_purchaseprice +
                ", \"sv_product_cost_pricea\":" + sv_product_cost_pricea +
                ", \"sv_initial_stock\":" + sv_initial_stock +
                ", \"productCustomdDetailList\":" + productCustomdDetailList +
                ", \"sv_master_validspec\":" + sv_master_validspec +
                ", \"sv_cur_spec\":" + sv_cur_spec +
                '}';
    }

    /**
     * A static nested class, so new SpecInfo.ProductCustomdDetailListBean() needs no outer
     * instance. It repeats nearly every SpecInfo field, with type changes: sv_cheprod_datenum is
     * an int, sv_p_images2 and sv_pt_name are Strings, and sv_p_expirationdate is an Object. It
     * also adds untyped productCustomdDetailList and sv_master_validspec fields, so typed nesting
     * goes one level deep, and anything deeper sits in Object fields.
     */
    public static class ProductCustomdDetailListBean {

        /**
         * Same name and type as the outer field but a separate value per element. Setting it on
         * one element changes neither the outer record nor its siblings.
         */
        private double sv_select_count;
        private Object sv_select_date;
        private double sv_select_remaining;
        private boolean sv_is_select;
        private int sv_product_extend_id;
        private Object sv_qr_code_image_path;
        private Object sv_product_attr_data;
        private int sv_is_combination;
        private Object combination;
        private Object more_barcode;
        private int product_id;
        private String sv_p_barcode;
        private int producttype_id;
        private String sv_p_name;
        private int productcategory_id;
        private double sv_p_unitprice;
        private double sv_p_originalprice;
        private double sv_distributionprice;
        private double sv_purchaseprice;
        private double sv_p_storage;
        private String sv_p_specs;
        private String sv_p_adddate;
        private String sv_p_remark;
        private String sv_p_images;
        private double sv_p_discount;
        private String user_id;
        private Object sv_us_name;
        private Object consumeusername;
        private Object memberuserid;
        private Object memberuserName;
        private int productsubcategory_id;
        private boolean sv_p_isonlypoint;
        private int sv_p_status;
        private String sv_p_unit;
        private String sv_pc_name;
        private double sv_p_minunitprice;
        private double sv_p_mindiscount;
        private double sv_p_memberprice;
        /**
         * An int here, where SpecInfo holds the same name as an Object. It defaults to 0, so an
         * unset value prints as 0 rather than null.
         */
        private int sv_cheprod_datenum;
        private Object sv_cheprod_datetime;
        private Object sv_cheprod_operator;
        /**
         * A String here, while SpecInfo keeps it as an Object. Unset, it is null.
         */
        private String sv_p_images2;
        private Object sv_p_imagesList;

        private boolean sv_whether_show;
        private boolean sv_is_recommend;
        private Object sv_move_p_name;
        private double sv_move_p_unitprice;
        private double sv_move_freight;
        private Object sv_move_p_details;
        private double product_price;
        /**
         * A String here, an Object at the outer level. toString in this class quotes it, so Tea
         * prints as 'Tea' and an unset value prints as 'null'.
         */
        private String sv_pt_name;
        private Object sv_psc_name;
        /**
         * An Object here, while SpecInfo holds a String. This class's toString prints it without
         * quotes.
         */
        private Object sv_p_expirationdate;
        private Object customFieldList;
        private Object attributedetail_id;
        private Object productMoreSpecs;
        private boolean sv_is_morespecs;
        private Object deleteRelation_id;
        /**
         * An untyped Object sharing its name with SpecInfo's typed list. A list stored here prints
         * through its own toString, but nothing guarantees which element type it holds.
         */
        private Object productCustomdDetailList;
        private String sv_modification_date;
        private Object sv_modified_by;
        private double sv_p_total_weight;
        private int sv_pricing_method;
        private String sv_mnemonic_code;
        private String sv_p_artno;
        private Object sv_p_isn;
        private Object sv_p_commissionratio;
        private int sv_p_commissiontype;
        private int sv_parent_id;
        private double sv_packing_charges;
        private int sv_printer_id;
        private boolean sv_product_main;
        private Object sv_product_integral;
        private Object sv_printer_ip;
        private Object sv_printer_port;
        private int tastetotal;
        private int cateringtotal;
        private int spestotal;
        private boolean combination_type;
        private String sv_product_brand;
        private boolean sv_has_iemino;
        private Object sv_iemi_no;
        private boolean sv_is_imeigood;
        private Object imeis;
        private Object sv_groupjson;
        private int sv_product_type;
        private int sv_spec_masterid;
        private boolean sv_spec_ischild;
        private boolean sv_is_newspec;
        private Object sv_master_spec;
        /**
         * An Object here, whereas SpecInfo declares the same name as a List of
         * SvMasterValidspecBean. Reading it needs a runtime type check before use.
         */
        private Object sv_master_validspec;
        private Object materialProductList;
        private boolean sv_is_active;
        /**
         * Uses SetupBeanX, a separate class with the same six fields as SpecInfo.SetupBean. A
         * SetupBean cannot be passed to setSetup here without copying each value across.
         */
        private SetupBeanX setup;
        private Object combination_new;
        private Object storeStockProductDetailList;
        private Object percentagelist;
        private boolean is_Share;
        private String sv_productionplace;
        private int sv_guaranteeperiod;
        private int sv_product_business_extend_id;
        private String sv_created_date;
        private Object sv_created_by;
        private String sv_modify_date;
        private Object sv_modify_by;
        private Object sv_remark;
        private double sv_p_memberprice1;
        private double sv_p_memberprice2;
        private double sv_p_memberprice3;
        private double sv_p_memberprice4;
        private double sv_p_memberprice5;
        private double sv_p_tradeprice1;
        private double sv_p_tradeprice2;
        private double sv_p_tradeprice3;
        private double sv_p_tradeprice4;
        private double sv_p_tradeprice5;
        private double sv_last_purchaseprice;
        private double sv_product_cost_pricea;
        private double sv_initial_stock;
        /**
         * A list of SvCurSpecBean, the spec type nested in this class, distinct from SpecInfo's
         * SvCurSpecBeanX even though the fields match.
         */
        private List<SvCurSpecBean> sv_cur_spec;

        /**
         * Returns this element's own value, independent of the same-named getter on the enclosing
         * SpecInfo record.
         */
        public double getSv_select_count() {
            return sv_select_count;
        }

        public void setSv_select_count(double sv_select_count) {
            this.sv_select_count = sv_select_count;
        }

        public Object getSv_select_date() {
            return sv_select_date;
        }

        public void setSv_select_date(Object sv_select_date) {
            this.sv_select_date = sv_select_date;
        }

        public double getSv_select_remaining() {
            return sv_select_remaining;
        }

        public void setSv_select_remaining(double sv_select_remaining) {
            this.sv_select_remaining = sv_select_remaining;
        }

        public boolean isSv_is_select() {
            return sv_is_select;
        }

        public void setSv_is_select(boolean sv_is_select) {
            this.sv_is_select = sv_is_select;
        }

        public int getSv_product_extend_id() {
            return sv_product_extend_id;
        }

        public void setSv_product_extend_id(int sv_product_extend_id) {
            this.sv_product_extend_id = sv_product_extend_id;
        }

        public Object getSv_qr_code_image_path() {
            return sv_qr_code_image_path;
        }

        public void setSv_qr_code_image_path(Object sv_qr_code_image_path) {
            this.sv_qr_code_image_path = sv_qr_code_image_path;
        }

        public Object getSv_product_attr_data() {
            return sv_product_attr_data;
        }

        public void setSv_product_attr_data(Object sv_product_attr_data) {
            this.sv_product_attr_data = sv_product_attr_data;
        }

        public int getSv_is_combination() {
            return sv_is_combination;
        }

        public void setSv_is_combination(int sv_is_combination) {
            this.sv_is_combination = sv_is_combination;
        }

        public Object getCombination() {
            return combination;
        }

        public void setCombination(Object combination) {
            this.combination = combination;
        }

        public Object getMore_barcode() {
            return more_barcode;
        }

        public void setMore_barcode(Object more_barcode) {
            this.more_barcode = more_barcode;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getSv_p_barcode() {
            return sv_p_barcode;
        }

        public void setSv_p_barcode(String sv_p_barcode) {
            this.sv_p_barcode = sv_p_barcode;
        }

        public int getProducttype_id() {
            return producttype_id;
        }

        public void setProducttype_id(int producttype_id) {
            this.producttype_id = producttype_id;
        }

        public String getSv_p_name() {
            return sv_p_name;
        }

        public void setSv_p_name(String sv_p_name) {
            this.sv_p_name = sv_p_name;
        }

        public int getProductcategory_id() {
            return productcategory_id;
        }

        public void setProductcategory_id(int productcategory_id) {
            this.productcategory_id = productcategory_id;
        }

        public double getSv_p_unitprice() {
            return sv_p_unitprice;
        }

        public void setSv_p_unitprice(double sv_p_unitprice) {
            this.sv_p_unitprice = sv_p_unitprice;
        }

        public double getSv_p_originalprice() {
            return sv_p_originalprice;
        }

        public void setSv_p_originalprice(double sv_p_originalprice) {
            this.sv_p_originalprice = sv_p_originalprice;
        }

        public double getSv_distributionprice() {
            return sv_distributionprice;
        }

        public void setSv_distributionprice(double sv_distributionprice) {
            this.sv_distributionprice = sv_distributionprice;
        }

        public double getSv_purchaseprice() {
            return sv_purchaseprice;
        }

        public void setSv_purchaseprice(double sv_purchaseprice) {
            this.sv_purchaseprice = sv_purchaseprice;
        }

        public double getSv_p_storage() {
            return sv_p_storage;
        }

        public void setSv_p_storage(double sv_p_storage) {
            this.sv_p_storage = sv_p_storage;
        }

        public String getSv_p_specs() {
            return sv_p_specs;
        }

        public void setSv_p_specs(String sv_p_specs) {
            this.sv_p_specs = sv_p_specs;
        }

        public String getSv_p_adddate() {
            return sv_p_adddate;
        }

        public void setSv_p_adddate(String sv_p_adddate) {
            this.sv_p_adddate = sv_p_adddate;
        }

        public String getSv_p_remark() {
            return sv_p_remark;
        }

        public void setSv_p_remark(String sv_p_remark) {
            this.sv_p_remark = sv_p_remark;
        }

        public String getSv_p_images() {
            return sv_p_images;
        }

        public void setSv_p_images(String sv_p_images) {
            this.sv_p_images = sv_p_images;
        }

        public double getSv_p_discount() {
            return sv_p_discount;
        }

        public void setSv_p_discount(double sv_p_discount) {
            this.sv_p_discount = sv_p_discount;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public Object getSv_us_name() {
            return sv_us_name;
        }

        public void setSv_us_name(Object sv_us_name) {
            this.sv_us_name = sv_us_name;
        }

        public Object getConsumeusername() {
            return consumeusername;
        }

        public void setConsumeusername(Object consumeusername) {
            this.consumeusername = consumeusername;
        }

        public Object getMemberuserid() {
            return memberuserid;
        }

        public void setMemberuserid(Object memberuserid) {
            this.memberuserid = memberuserid;
        }

        public Object getMemberuserName() {
            return memberuserName;
        }

        public void setMemberuserName(Object memberuserName) {
            this.memberuserName = memberuserName;
        }

        public int getProductsubcategory_id() {
            return productsubcategory_id;
        }

        public void setProductsubcategory_id(int productsubcategory_id) {
            this.productsubcategory_id = productsubcategory_id;
        }

        public boolean isSv_p_isonlypoint() {
            return sv_p_isonlypoint;
        }

        public void setSv_p_isonlypoint(boolean sv_p_isonlypoint) {
            this.sv_p_isonlypoint = sv_p_isonlypoint;
        }

        public int getSv_p_status() {
            return sv_p_status;
        }

        public void setSv_p_status(int sv_p_status) {
            this.sv_p_status = sv_p_status;
        }

        public String getSv_p_unit() {
            return sv_p_unit;
        }

        public void setSv_p_unit(String sv_p_unit) {
            this.sv_p_unit = sv_p_unit;
        }

        public String getSv_pc_name() {
            return sv_pc_name;
        }

        public void setSv_pc_name(String sv_pc_name) {
            this.sv_pc_name = sv_pc_name;
        }

        public double getSv_p_minunitprice() {
            return sv_p_minunitprice;
        }

        public void setSv_p_minunitprice(double sv_p_minunitprice) {
            this.sv_p_minunitprice = sv_p_minunitprice;
        }

        public double getSv_p_mindiscount() {
            return sv_p_mindiscount;
        }

        public void setSv_p_mindiscount(double sv_p_mindiscount) {
            this.sv_p_mindiscount = sv_p_mindiscount;
        }

        public double getSv_p_memberprice() {
            return sv_p_memberprice;
        }

        public void setSv_p_memberprice(double sv_p_memberprice) {
            this.sv_p_memberprice = sv_p_memberprice;
        }

        /**
         * Returns a primitive int, so null is impossible here, unlike SpecInfo's Object getter of
         * the same name.
         */
        public int getSv_cheprod_datenum() {
            return sv_cheprod_datenum;
        }

        /**
         * Takes an int, so a value from SpecInfo.getSv_cheprod_datenum must be cast and unboxed
         * first. Casting an Object that is not a Number throws ClassCastException.
         */
        public void setSv_cheprod_datenum(int sv_cheprod_datenum) {
            this.sv_cheprod_datenum = sv_cheprod_datenum;
        }

        public Object getSv_cheprod_datetime() {
            return sv_cheprod_datetime;
        }

        public void setSv_cheprod_datetime(Object sv_cheprod_datetime) {
            this.sv_cheprod_datetime = sv_cheprod_datetime;
        }

        public Object getSv_cheprod_operator() {
            return sv_cheprod_operator;
        }

        public void setSv_cheprod_operator(Object sv_cheprod_operator) {
            this.sv_cheprod_operator = sv_cheprod_operator;
        }

        /**
         * Returns a String, where the outer getter of the same name returns Object.
         */
        public String getSv_p_images2() {
            return sv_p_images2;
        }

        public void setSv_p_images2(String sv_p_images2) {
            this.sv_p_images2 = sv_p_images2;
        }

        public Object getSv_p_imagesList() {
            return sv_p_imagesList;
        }

        public void setSv_p_imagesList(Object sv_p_imagesList) {
            this.sv_p_imagesList = sv_p_imagesList;
        }

        public boolean isSv_whether_show() {
            return sv_whether_show;
        }

        public void setSv_whether_show(boolean sv_whether_show) {
            this.sv_whether_show = sv_whether_show;
        }

        public boolean isSv_is_recommend() {
            return sv_is_recommend;
        }

        public void setSv_is_recommend(boolean sv_is_recommend) {
            this.sv_is_recommend = sv_is_recommend;
        }

        public Object getSv_move_p_name() {
            return sv_move_p_name;
        }

        public void setSv_move_p_name(Object sv_move_p_name) {
            this.sv_move_p_name = sv_move_p_name;
        }

        public double getSv_move_p_unitprice() {
            return sv_move_p_unitprice;
        }

        public void setSv_move_p_unitprice(double sv_move_p_unitprice) {
            this.sv_move_p_unitprice = sv_move_p_unitprice;
        }

        public double getSv_move_freight() {
            return sv_move_freight;
        }

        public void setSv_move_freight(double sv_move_freight) {
            this.sv_move_freight = sv_move_freight;
        }

        public Object getSv_move_p_details() {
            return sv_move_p_details;
        }

        public void setSv_move_p_details(Object sv_move_p_details) {
            this.sv_move_p_details = sv_move_p_details;
        }

        public double getProduct_price() {
            return product_price;
        }

        public void setProduct_price(double product_price) {
            this.product_price = product_price;
        }

        /**
         * Returns the String stored by the setter below, or null if unset.
         */
        public String getSv_pt_name() {
            return sv_pt_name;
        }

        public void setSv_pt_name(String sv_pt_name) {
            this.sv_pt_name = sv_pt_name;
        }

        public Object getSv_psc_name() {
            return sv_psc_name;
        }

        public void setSv_psc_name(Object sv_psc_name) {
            this.sv_psc_name = sv_psc_name;
        }

        /**
         * Returns Object here; the outer class's getter of the same name returns String.
         */
        public Object getSv_p_expirationdate() {
            return sv_p_expirationdate;
        }

        public void setSv_p_expirationdate(Object sv_p_expirationdate) {
            this.sv_p_expirationdate = sv_p_expirationdate;
        }

        public Object getCustomFieldList() {
            return customFieldList;
        }

        public void setCustomFieldList(Object customFieldList) {
            this.customFieldList = customFieldList;
        }

        public Object getAttributedetail_id() {
            return attributedetail_id;
        }

        public void setAttributedetail_id(Object attributedetail_id) {
            this.attributedetail_id = attributedetail_id;
        }

        public Object getProductMoreSpecs() {
            return productMoreSpecs;
        }

        public void setProductMoreSpecs(Object productMoreSpecs) {
            this.productMoreSpecs = productMoreSpecs;
        }

        public boolean isSv_is_morespecs() {
            return sv_is_morespecs;
        }

        public void setSv_is_morespecs(boolean sv_is_morespecs) {
            this.sv_is_morespecs = sv_is_morespecs;
        }

        public Object getDeleteRelation_id() {
            return deleteRelation_id;
        }

        public void setDeleteRelation_id(Object deleteRelation_id) {
            this.deleteRelation_id = deleteRelation_id;
        }

        /**
         * Returns whatever was stored, untyped. The getter of the same name on SpecInfo returns a
         * typed List.
         */
        public Object getProductCustomdDetailList() {
            return productCustomdDetailList;
        }

        /**
         * Accepts any Object, so a list of any element type, or a non-list value, is kept without
         * complaint.
         */
        public void setProductCustomdDetailList(Object productCustomdDetailList) {
            this.productCustomdDetailList = productCustomdDetailList;
        }

        public String getSv_modification_date() {
            return sv_modification_date;
        }

        public void setSv_modification_date(String sv_modification_date) {
            this.sv_modification_date = sv_modification_date;
        }

        public Object getSv_modified_by() {
            return sv_modified_by;
        }

        public void setSv_modified_by(Object sv_modified_by) {
            this.sv_modified_by = sv_modified_by;
        }

        public double getSv_p_total_weight() {
            return sv_p_total_weight;
        }

        public void setSv_p_total_weight(double sv_p_total_weight) {
            this.sv_p_total_weight = sv_p_total_weight;
        }

        public int getSv_pricing_method() {
            return sv_pricing_method;
        }

        public void setSv_pricing_method(int sv_pricing_method) {
            this.sv_pricing_method = sv_pricing_method;
        }

        public String getSv_mnemonic_code() {
            return sv_mnemonic_code;
        }

        public void setSv_mnemonic_code(String sv_mnemonic_code) {
            this.sv_mnemonic_code = sv_mnemonic_code;
        }

        public String getSv_p_artno() {
            return sv_p_artno;
        }

        public void setSv_p_artno(String sv_p_artno) {
            this.sv_p_artno = sv_p_artno;
        }

        public Object getSv_p_isn() {
            return sv_p_isn;
        }

        public void setSv_p_isn(Object sv_p_isn) {
            this.sv_p_isn = sv_p_isn;
        }

        public Object getSv_p_commissionratio() {
            return sv_p_commissionratio;
        }

        public void setSv_p_commissionratio(Object sv_p_commissionratio) {
            this.sv_p_commissionratio = sv_p_commissionratio;
        }

        public int getSv_p_commissiontype() {
            return sv_p_commissiontype;
        }

        public void setSv_p_commissiontype(int sv_p_commissiontype) {
            this.sv_p_commissiontype = sv_p_commissiontype;
        }

        public int getSv_parent_id() {
            return sv_parent_id;
        }

        public void setSv_parent_id(int sv_parent_id) {
            this.sv_parent_id = sv_parent_id;
        }

        public double getSv_packing_charges() {
            return sv_packing_charges;
        }

        public void setSv_packing_charges(double sv_packing_charges) {
            this.sv_packing_charges = sv_packing_charges;
        }

        public int getSv_printer_id() {
            return sv_printer_id;
        }

        public void setSv_printer_id(int sv_printer_id) {
            this.sv_printer_id = sv_printer_id;
        }

        public boolean isSv_product_main() {
            return sv_product_main;
        }

        public void setSv_product_main(boolean sv_product_main) {
            this.sv_product_main = sv_product_main;
        }

        public Object getSv_product_integral() {
            return sv_product_integral;
        }

        public void setSv_product_integral(Object sv_product_integral) {
            this.sv_product_integral = sv_product_integral;
        }

        public Object getSv_printer_ip() {
            return sv_printer_ip;
        }

        public void setSv_printer_ip(Object sv_printer_ip) {
            this.sv_printer_ip = sv_printer_ip;
        }

        public Object getSv_printer_port() {
            return sv_printer_port;
        }

        public void setSv_printer_port(Object sv_printer_port) {
            this.sv_printer_port = sv_printer_port;
        }

        public int getTastetotal() {
            return tastetotal;
        }

        public void setTastetotal(int tastetotal) {
            this.tastetotal = tastetotal;
        }

        public int getCateringtotal() {
            return cateringtotal;
        }

        public void setCateringtotal(int cateringtotal) {
            this.cateringtotal = cateringtotal;
        }

        public int getSpestotal() {
            return spestotal;
        }

        public void setSpestotal(int spestotal) {
            this.spestotal = spestotal;
        }

        public boolean isCombination_type() {
            return combination_type;
        }

        public void setCombination_type(boolean combination_type) {
            this.combination_type = combination_type;
        }

        public String getSv_product_brand() {
            return sv_product_brand;
        }

        public void setSv_product_brand(String sv_product_brand) {
            this.sv_product_brand = sv_product_brand;
        }

        public boolean isSv_has_iemino() {
            return sv_has_iemino;
        }

        public void setSv_has_iemino(boolean sv_has_iemino) {
            this.sv_has_iemino = sv_has_iemino;
        }

        public Object getSv_iemi_no() {
            return sv_iemi_no;
        }

        public void setSv_iemi_no(Object sv_iemi_no) {
            this.sv_iemi_no = sv_iemi_no;
        }

        public boolean isSv_is_imeigood() {
            return sv_is_imeigood;
        }

        public void setSv_is_imeigood(boolean sv_is_imeigood) {
            this.sv_is_imeigood = sv_is_imeigood;
        }

        public Object getImeis() {
            return imeis;
        }

        public void setImeis(Object imeis) {
            this.imeis = imeis;
        }

        public Object getSv_groupjson() {
            return sv_groupjson;
        }

        public void setSv_groupjson(Object sv_groupjson) {
            this.sv_groupjson = sv_groupjson;
        }

        public int getSv_product_type() {
            return sv_product_type;
        }

        public void setSv_product_type(int sv_product_type) {
            this.sv_product_type = sv_product_type;
        }

        public int getSv_spec_masterid() {
            return sv_spec_masterid;
        }

        public void setSv_spec_masterid(int sv_spec_masterid) {
            this.sv_spec_masterid = sv_spec_masterid;
        }

        public boolean isSv_spec_ischild() {
            return sv_spec_ischild;
        }

        public void setSv_spec_ischild(boolean sv_spec_ischild) {
            this.sv_spec_ischild = sv_spec_ischild;
        }

        public boolean isSv_is_newspec() {
            return sv_is_newspec;
        }

        public void setSv_is_newspec(boolean sv_is_newspec) {
            this.sv_is_newspec = sv_is_newspec;
        }

        public Object getSv_master_spec() {
            return sv_master_spec;
        }

        public void setSv_master_spec(Object sv_master_spec) {
            this.sv_master_spec = sv_master_spec;
        }

        /**
         * Untyped counterpart of SpecInfo.getSv_master_validspec. Cast only after checking the
         * runtime type.
         */
        public Object getSv_master_validspec() {
            return sv_master_validspec;
        }

        public void setSv_master_validspec(Object sv_master_validspec) {
            this.sv_master_validspec = sv_master_validspec;
        }

        public Object getMaterialProductList() {
            return materialProductList;
        }

        public void setMaterialProductList(Object materialProductList) {
            this.materialProductList = materialProductList;
        }

        public boolean isSv_is_active() {
            return sv_is_active;
        }

        public void setSv_is_active(boolean sv_is_active) {
            this.sv_is_active = sv_is_active;
        }

        /**
         * Returns the shared SetupBeanX, or null. Changes made through it are visible to every
         * holder of the reference.
         */
        public SetupBeanX getSetup() {
            return setup;
        }

        /**
         * Stores a SetupBeanX reference; SpecInfo.SetupBean is not accepted here.
         */
        public void setSetup(SetupBeanX setup) {
            this.setup = setup;
        }

        public Object getCombination_new() {
            return combination_new;
        }

        public void setCombination_new(Object combination_new) {
            this.combination_new = combination_new;
        }

        public Object getStoreStockProductDetailList() {
            return storeStockProductDetailList;
        }

        public void setStoreStockProductDetailList(Object storeStockProductDetailList) {
            this.storeStockProductDetailList = storeStockProductDetailList;
        }

        public Object getPercentagelist() {
            return percentagelist;
        }

        public void setPercentagelist(Object percentagelist) {
            this.percentagelist = percentagelist;
        }

        public boolean isIs_Share() {
            return is_Share;
        }

        public void setIs_Share(boolean is_Share) {
            this.is_Share = is_Share;
        }

        public String getSv_productionplace() {
            return sv_productionplace;
        }

        public void setSv_productionplace(String sv_productionplace) {
            this.sv_productionplace = sv_productionplace;
        }

        public int getSv_guaranteeperiod() {
            return sv_guaranteeperiod;
        }

        public void setSv_guaranteeperiod(int sv_guaranteeperiod) {
            this.sv_guaranteeperiod = sv_guaranteeperiod;
        }

        public int getSv_product_business_extend_id() {
            return sv_product_business_extend_id;
        }

        public void setSv_product_business_extend_id(int sv_product_business_extend_id) {
            this.sv_product_business_extend_id = sv_product_business_extend_id;
        }

        public String getSv_created_date() {
            return sv_created_date;
        }

        public void setSv_created_date(String sv_created_date) {
            this.sv_created_date = sv_created_date;
        }

        public Object getSv_created_by() {
            return sv_created_by;
        }

        public void setSv_created_by(Object sv_created_by) {
            this.sv_created_by = sv_created_by;
        }

        public String getSv_modify_date() {
            return sv_modify_date;
        }

        public void setSv_modify_date(String sv_modify_date) {
            this.sv_modify_date = sv_modify_date;
        }

        public Object getSv_modify_by() {
            return sv_modify_by;
        }

        public void setSv_modify_by(Object sv_modify_by) {
            this.sv_modify_by = sv_modify_by;
        }

        public Object getSv_remark() {
            return sv_remark;
        }

        public void setSv_remark(Object sv_remark) {
            this.sv_remark = sv_remark;
        }

        public double getSv_p_memberprice1() {
            return sv_p_memberprice1;
        }

        public void setSv_p_memberprice1(double sv_p_memberprice1) {
            this.sv_p_memberprice1 = sv_p_memberprice1;
        }

        public double getSv_p_memberprice2() {
            return sv_p_memberprice2;
        }

        public void setSv_p_memberprice2(double sv_p_memberprice2) {
            this.sv_p_memberprice2 = sv_p_memberprice2;
        }

        public double getSv_p_memberprice3() {
            return sv_p_memberprice3;
        }

        public void setSv_p_memberprice3(double sv_p_memberprice3) {
            this.sv_p_memberprice3 = sv_p_memberprice3;
        }

        public double getSv_p_memberprice4() {
            return sv_p_memberprice4;
        }

        public void setSv_p_memberprice4(double sv_p_memberprice4) {
            this.sv_p_memberprice4 = sv_p_memberprice4;
        }

        public double getSv_p_memberprice5() {
            return sv_p_memberprice5;
        }

        public void setSv_p_memberprice5(double sv_p_memberprice5) {
            this.sv_p_memberprice5 = sv_p_memberprice5;
        }

        public double getSv_p_tradeprice1() {
            return sv_p_tradeprice1;
        }

        public void setSv_p_tradeprice1(double sv_p_tradeprice1) {
            this.sv_p_tradeprice1 = sv_p_tradeprice1;
        }

        public double getSv_p_tradeprice2() {
            return sv_p_tradeprice2;
        }

        public void setSv_p_tradeprice2(double sv_p_tradeprice2) {
            this.sv_p_tradeprice2 = sv_p_tradeprice2;
        }

        public double getSv_p_tradeprice3() {
            return sv_p_tradeprice3;
        }

        public void setSv_p_tradeprice3(double sv_p_tradeprice3) {
            this.sv_p_tradeprice3 = sv_p_tradeprice3;
        }

        public double getSv_p_tradeprice4() {
            return sv_p_tradeprice4;
        }

        public void setSv_p_tradeprice4(double sv_p_tradeprice4) {
            this.sv_p_tradeprice4 = sv_p_tradeprice4;
        }

        public double getSv_p_tradeprice5() {
            return sv_p_tradeprice5;
        }

        public void setSv_p_tradeprice5(double sv_p_tradeprice5) {
            this.sv_p_tradeprice5 = sv_p_tradeprice5;
        }

        public double getSv_last_purchaseprice() {
            return sv_last_purchaseprice;
        }

        public void setSv_last_purchaseprice(double sv_last_purchaseprice) {
            this.sv_last_purchaseprice = sv_last_purchaseprice;
        }

        public double getSv_product_cost_pricea() {
            return sv_product_cost_pricea;
        }

        public void setSv_product_cost_pricea(double sv_product_cost_pricea) {
            this.sv_product_cost_pricea = sv_product_cost_pricea;
        }

        public double getSv_initial_stock() {
            return sv_initial_stock;
        }

        public void setSv_initial_stock(double sv_initial_stock) {
            this.sv_initial_stock = sv_initial_stock;
        }

        /**
         * Returns the live list or null. Its elements are SvCurSpecBean, not SvCurSpecBeanX.
         */
        public List<SvCurSpecBean> getSv_cur_spec() {
            return sv_cur_spec;
        }

        /**
         * Keeps the caller's list rather than a copy, so later edits by the caller are reflected
         * here.
         */
        public void setSv_cur_spec(List<SvCurSpecBean> sv_cur_spec) {
            this.sv_cur_spec = sv_cur_spec;
        }

        /**
         * Lists this class's fields in declaration order with the same quoting rules as
         * SpecInfo.toString. Field additions must be copied into this method too.
         */
        @Override
        public String toString() {
            // Field types decide quoting: sv_pt_name is quoted here because it is a String, while
            // sv_p_expirationdate is printed bare because it is an Object.
            // productCustomdDetailList and sv_master_validspec are appended as raw Objects. setup
            // goes through string conversion of a SetupBeanX, which declares no toString of its
            // own.
            return "{" +
                    "\"sv_select_count\":" + sv_select_count +
                    ", \"sv_select_date\":" + sv_select_date +
                    ", \"sv_select_remaining\":" + sv_select_remaining +
                    ", \"sv_is_select\":" + sv_is_select +
                    ", \"sv_product_extend_id\":" + sv_product_extend_id +
                    ", \"sv_qr_code_image_path\":" + sv_qr_code_image_path +
                    ", \"sv_product_attr_data\":" + sv_product_attr_data +
                    ", \"sv_is_combination\":" + sv_is_combination +
                    ", \"combination\":" + combination +
                    ", \"more_barcode\":" + more_barcode +
                    ", \"product_id\":" + product_id +
                    ", \"sv_p_barcode\":'" + sv_p_barcode + '\'' +
                    ", \"producttype_id\":" + producttype_id +
                    ", \"sv_p_name\":'" + sv_p_name + '\'' +
                    ", \"productcategory_id\":" + productcategory_id +
                    ", \"sv_p_unitprice\":" + sv_p_unitprice +
                    ", \"sv_p_originalprice\":" + sv_p_originalprice +
                    ", \"sv_distributionprice\":" + sv_distributionprice +
                    ", \"sv_purchaseprice\":" + sv_purchaseprice +
                    ", \"sv_p_storage\":" + sv_p_storage +
                    ", \"sv_p_specs\":'" + sv_p_specs + '\'' +
                    ", \"sv_p_adddate\":'" + sv_p_adddate + '\'' +
                    ", \"sv_p_remark\":'" + sv_p_remark + '\'' +
                    ", \"sv_p_images\":'" + sv_p_images + '\'' +
                    ", \"sv_p_discount\":" + sv_p_discount +
                    ", \"user_id\":'" + user_id + '\'' +
                    ", \"sv_us_name\":" + sv_us_name +
                    ", \"consumeusername\":" + consumeusername +
                    ", \"memberuserid\":" + memberuserid +
                    ", \"memberuserName\":" + memberuserName +
                    ", \"productsubcategory_id\":" + productsubcategory_id +
                    ", \"sv_p_isonlypoint\":" + sv_p_isonlypoint +
                    ", \"sv_p_status\":" + sv_p_status +
                    ", \"sv_p_unit\":'" + sv_p_unit + '\'' +
                    ", \"sv_pc_name\":'" + sv_pc_name + '\'' +
                    ", \"sv_p_minunitprice\":" + sv_p_minunitprice +
                    ", \"sv_p_mindiscount\":" + sv_p_mindiscount +
                    ", \"sv_p_memberprice\":" + sv_p_memberprice +
                    ", \"sv_cheprod_datenum\":" + sv_cheprod_datenum +
                    ", \"sv_cheprod_datetime\":" + sv_cheprod_datetime +
                    ", \"sv_cheprod_operator\":" + sv_cheprod_operator +
                    ", \"sv_p_images2\":" + sv_p_images2 +
                    ", \"sv_p_imagesList\":" + sv_p_imagesList +
                    ", \"sv_whether_show\":" + sv_whether_show +
                    ", \"sv_is_recommend\":" + sv_is_recommend +
                    ", \"sv_move_p_name\":" + sv_move_p_name +
                    ", \"sv_move_p_unitprice\":" + sv_move_p_unitprice +
                    ", \"sv_move_freight\":" + sv_move_freight +
                    ", \"sv_move_p_details\":" + sv_move_p_details +
                    ", \"product_price\":" + product_price +
                    ", \"sv_pt_name\":'" + sv_pt_name + '\'' +
                    ", \"sv_psc_name\":" + sv_psc_name +
                    ", \"sv_p_expirationdate\":" + sv_p_expirationdate +
                    ", \"customFieldList\":" + customFieldList +
                    ", \"attributedetail_id\":" + attributedetail_id +
                    ", \"productMoreSpecs\":" + productMoreSpecs +
                    ", \"sv_is_morespecs\":" + sv_is_morespecs +
                    ", \"deleteRelation_id\":" + deleteRelation_id +
                    ", \"productCustomdDetailList\":" + productCustomdDetailList +
                    ", \"sv_modification_date\":'" + sv_modification_date + '\'' +
                    ", \"sv_modified_by\":" + sv_modified_by +
                    ", \"sv_p_total_weight\":" + sv_p_total_weight +
                    ", \"sv_pricing_method\":" + sv_pricing_method +
                    ", \"sv_mnemonic_code\":'" + sv_mnemonic_code + '\'' +
                    ", \"sv_p_artno\":'" + sv_p_artno + '\'' +
                    ", \"sv_p_isn\":" + sv_p_isn +
                    ", \"sv_p_commissionratio\":" + sv_p_commissionratio +
                    ", \"sv_p_commissiontype\":" + sv_p_commissiontype +
                    ", \"sv_parent_id\":" + sv_parent_id +
                    ", \"sv_packing_charges\":" + sv_packing_charges +
                    ", \"sv_printer_id\":" + sv_printer_id +
                    ", \"sv_product_main\":" + sv_product_main +
                    ", \"sv_product_integral\":" + sv_product_integral +
                    ", \"sv_printer_ip\":" + sv_printer_ip +
                    ", \"sv_printer_port\":" + sv_printer_port +
                    ", \"tastetotal\":" + tastetotal +
                    ", \"cateringtotal\":" + cateringtotal +
                    ", \"spestotal\":" + spestotal +
                    ", \"combination_type\":" + combination_type +
                    ", \"sv_product_brand\":'" + sv_product_brand + '\'' +
                    ", \"sv_has_iemino\":" + sv_has_iemino +
                    ", \"sv_iemi_no\":" + sv_iemi_no +
                    ", \"sv_is_imeigood\":" + sv_is_imeigood +
                    ", \"imeis\":" + imeis +
                    ", \"sv_groupjson\":" + sv_groupjson +
                    ", \"sv_product_type\":" + sv_product_type +
                    ", \"sv_spec_masterid\":" + sv_spec_masterid +
                    ", \"sv_spec_ischild\":" + sv_spec_ischild +
                    ", \"sv_is_newspec\":" + sv_is_newspec +
                    ", \"sv_master_spec\":" + sv_master_spec +
                    ", \"sv_master_validspec\":" + sv_master_validspec +
                    ", \"materialProductList\":" + materialProductList +
                    ", \"sv_is_active\":" + sv_is_active +
                    ", \"setup\":" + setup +
                    ", \"combination_new\":" + combination_new +
                    ", \"storeStockProductDetailList\":" + storeStockProductDetailList +
                    ", \"percentagelist\":" + percentagelist +
                    ", \"is_Share\":" + is_Share +
                    ", \"sv_productionplace\":'" + sv_productionplace + '\'' +
                    ", \"sv_guaranteeperiod\":" + sv_guaranteeperiod +
                    ", \"sv_product_business_extend_id\":" + sv_product_business_extend_id +
                    ", \"sv_created_date\":'" + sv_created_date + '\'' +
                    ", \"sv_created_by\":" + sv_created_by +
                    ", \"sv_modify_date\":'" + sv_modify_date + '\'' +
                    ", \"sv_modify_by\":" + sv_modify_by +
                    ", \"sv_remark\":" + sv_remark +
                    ", \"sv_p_memberprice1\":" + sv_p_memberprice1 +
                    ", \"sv_p_memberprice2\":" + sv_p_memberprice2 +
                    ", \"sv_p_memberprice3\":" + sv_p_memberprice3 +
                    ", \"sv_p_memberprice4\":" + sv_p_memberprice4 +
                    ", \"sv_p_memberprice5\":" + sv_p_memberprice5 +
                    ", \"sv_p_tradeprice1\":" + sv_p_tradeprice1 +
                    ", \"sv_p_tradeprice2\":" + sv_p_tradeprice2 +
                    ", \"sv_p_tradeprice3\":" + sv_p_tradeprice3 +
                    ", \"sv_p_tradeprice4\":" + sv_p_tradeprice4 +
                    ", \"sv_p_tradeprice5\":" + sv_p_tradeprice5 +
                    ", \"sv_last_purchaseprice\":" + sv_last_purchaseprice +
                    ", \"sv_product_cost_pricea\":" + sv_product_cost_pricea +
                    ", \"sv_initial_stock\":" + sv_initial_stock +
                    ", \"sv_cur_spec\":" + sv_cur_spec +
                    '}';
        }

        /**
         * One spec entry holding an attribute list. It has the same fields as
         * SpecInfo.SvCurSpecBeanX and SvMasterValidspecBean but is its own type, so instances are
         * not assignable between those lists.
         */
        public static class SvCurSpecBean {

            /**
             * Each AttrilistBean also carries a spec_id. Nothing here checks that an attribute's
             * spec_id equals the enclosing spec's.
             */
            private int spec_id;
            private String spec_name;
            /**
             * A String, as at the product level. toString quotes it, so an unset value prints as
             * 'null'.
             */
            private String user_id;
            private int industrytype_id;
            /**
             * Independent of grouplist below. grouplist stays null unless set, whatever this flag
             * holds.
             */
            private boolean sv_is_multiplegroup;
            /**
             * Untyped, so its contents are opaque to this class. toString prints the object's text
             * or null.
             */
            private Object grouplist;
            private boolean sv_is_publish;
            private boolean sv_is_activity;
            private boolean sv_canbe_uploadimages;
            /**
             * A plain flag. No method skips specs or attributes where it is false, so consumers
             * must filter themselves.
             */
            private boolean effective;
            private String sv_remark;
            /**
             * Each attribute entry has its own attri_group String. No code keeps the two equal.
             */
            private String attri_group;
            /**
             * Stored only. Nothing in these classes orders specs or attributes by it, so list
             * order is the order in which the list was built.
             */
            private int sort;
            /**
             * Null until set. toString prints it in brackets through each AttrilistBean's
             * toString.
             */
            private List<AttrilistBean> attrilist;

            public int getSpec_id() {
                return spec_id;
            }

            public void setSpec_id(int spec_id) {
                this.spec_id = spec_id;
            }

            public String getSpec_name() {
                return spec_name;
            }

            public void setSpec_name(String spec_name) {
                this.spec_name = spec_name;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public int getIndustrytype_id() {
                return industrytype_id;
            }

            public void setIndustrytype_id(int industrytype_id) {
                this.industrytype_id = industrytype_id;
            }

            public boolean isSv_is_multiplegroup() {
                return sv_is_multiplegroup;
            }

            public void setSv_is_multiplegroup(boolean sv_is_multiplegroup) {
                this.sv_is_multiplegroup = sv_is_multiplegroup;
            }

            public Object getGrouplist() {
                return grouplist;
            }

            public void setGrouplist(Object grouplist) {
                this.grouplist = grouplist;
            }

            public boolean isSv_is_publish() {
                return sv_is_publish;
            }

            public void setSv_is_publish(boolean sv_is_publish) {
                this.sv_is_publish = sv_is_publish;
            }

            public boolean isSv_is_activity() {
                return sv_is_activity;
            }

            public void setSv_is_activity(boolean sv_is_activity) {
                this.sv_is_activity = sv_is_activity;
            }

            public boolean isSv_canbe_uploadimages() {
                return sv_canbe_uploadimages;
            }

            public void setSv_canbe_uploadimages(boolean sv_canbe_uploadimages) {
                this.sv_canbe_uploadimages = sv_canbe_uploadimages;
            }

            public boolean isEffective() {
                return effective;
            }

            public void setEffective(boolean effective) {
                this.effective = effective;
            }

            public String getSv_remark() {
                return sv_remark;
            }

            public void setSv_remark(String sv_remark) {
                this.sv_remark = sv_remark;
            }

            public String getAttri_group() {
                return attri_group;
            }

            public void setAttri_group(String attri_group) {
                this.attri_group = attri_group;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * Returns the live attribute list or null. Adding to it changes this spec entry
             * directly.
             */
            public List<AttrilistBean> getAttrilist() {
                return attrilist;
            }

            /**
             * Stores the reference passed in; duplicates and nulls are kept as given.
             */
            public void setAttrilist(List<AttrilistBean> attrilist) {
                this.attrilist = attrilist;
            }

            /**
             * Uses the same key-and-value layout as the product classes, with String fields
             * single-quoted.
             */
            @Override
            public String toString() {
                // For spec_id 3, spec_name Color, an empty attrilist and everything else default,
                // the text is {"spec_id":3, "spec_name":'Color', "user_id":'null',
                // "industrytype_id":0, ..., "sort":0, "attrilist":[]}.
                return "{" +
                        "\"spec_id\":" + spec_id +
                        ", \"spec_name\":'" + spec_name + '\'' +
                        ", \"user_id\":'" + user_id + '\'' +
                        ", \"industrytype_id\":" + industrytype_id +
                        ", \"sv_is_multiplegroup\":" + sv_is_multiplegroup +
                        ", \"grouplist\":" + grouplist +
                        ", \"sv_is_publish\":" + sv_is_publish +
                        ", \"sv_is_activity\":" + sv_is_activity +
                        ", \"sv_canbe_uploadimages\":" + sv_canbe_uploadimages +
                        ", \"effective\":" + effective +
                        ", \"sv_remark\":'" + sv_remark + '\'' +
                        ", \"attri_group\":'" + attri_group + '\'' +
                        ", \"sort\":" + sort +
                        ", \"attrilist\":" + attrilist +
                        '}';
            }

            /**
             * One attribute value within a spec. The same shape is repeated as AttrilistBeanX and
             * AttrilistBeanXX, which are separate classes.
             */
            public static class AttrilistBean {

                /**
                 * An int defaulting to 0. Nothing here requires uniqueness within an attribute
                 * list.
                 */
                private int attri_id;
                private String attri_group;
                private int spec_id;
                /**
                 * Untyped, unlike the String attri_name below. toString prints it bare.
                 */
                private Object attri_code;
                private String attri_name;
                private String sv_remark;
                /**
                 * Both this flag and is_default below get getters named isIs_custom and
                 * isIs_default. Nothing limits how many attributes in one list may be marked
                 * default.
                 */
                private boolean is_custom;
                private boolean is_default;
                private boolean effective;
                /**
                 * A String printed in single quotes. An unset value appears as 'null' rather than
                 * an empty string.
                 */
                private String images_info;
                /**
                 * Stored only; the list holding this entry is not re-sorted when it changes.
                 */
                private int sort;

                public int getAttri_id() {
                    return attri_id;
                }

                public void setAttri_id(int attri_id) {
                    this.attri_id = attri_id;
                }

                public String getAttri_group() {
                    return attri_group;
                }

                public void setAttri_group(String attri_group) {
                    this.attri_group = attri_group;
                }

                public int getSpec_id() {
                    return spec_id;
                }

                public void setSpec_id(int spec_id) {
                    this.spec_id = spec_id;
                }

                public Object getAttri_code() {
                    return attri_code;
                }

                public void setAttri_code(Object attri_code) {
                    this.attri_code = attri_code;
                }

                public String getAttri_name() {
                    return attri_name;
                }

                public void setAttri_name(String attri_name) {
                    this.attri_name = attri_name;
                }

                public String getSv_remark() {
                    return sv_remark;
                }

                public void setSv_remark(String sv_remark) {
                    this.sv_remark = sv_remark;
                }

                public boolean isIs_custom() {
                    return is_custom;
                }

                public void setIs_custom(boolean is_custom) {
                    this.is_custom = is_custom;
                }

                public boolean isIs_default() {
                    return is_default;
                }

                public void setIs_default(boolean is_default) {
                    this.is_default = is_default;
                }

                public boolean isEffective() {
                    return effective;
                }

                public void setEffective(boolean effective) {
                    this.effective = effective;
                }

                public String getImages_info() {
                    return images_info;
                }

                public void setImages_info(String images_info) {
                    this.images_info = images_info;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                /**
                 * Mirrors the field order above. Adding a field requires editing this method by
                 * hand.
                 */
                @Override
                public String toString() {
                    // With attri_id 5, attri_name Red and everything else default, the text reads
                    // {"attri_id":5, "attri_group":'null', "spec_id":0, "attri_code":null,
                    // "attri_name":'Red', "sv_remark":'null', "is_custom":false,
                    // "is_default":false, "effective":false, "images_info":'null', "sort":0}.
                    return "{" +
                            "\"attri_id\":" + attri_id +
                            ", \"attri_group\":'" + attri_group + '\'' +
                            ", \"spec_id\":" + spec_id +
                            ", \"attri_code\":" + attri_code +
                            ", \"attri_name\":'" + attri_name + '\'' +
                            ", \"sv_remark\":'" + sv_remark + '\'' +
                            ", \"is_custom\":" + is_custom +
                            ", \"is_default\":" + is_default +
                            ", \"effective\":" + effective +
                            ", \"images_info\":'" + images_info + '\'' +
                            ", \"sort\":" + sort +
                            '}';
                }
            }
        }

        /**
         * Same six fields as SpecInfo.SetupBean, with getters and setters only. It declares no
         * toString, so string conversion gives the class name and an identity hash rather than the
         * field values.
         */
        public static class SetupBeanX {

            /**
             * The three boolean flags from here default to false until their setters run.
             */
            private boolean is_no_wholediscount;
            private boolean is_cashierhide;
            private boolean is_material_product;
            /**
             * The int type and the double value below are stored separately. Nothing here
             * interprets the value according to the type.
             */
            private int project_config_type;
            private double project_config_value;
            /**
             * A further independent flag, read through isSv_is_monthly_performance.
             */
            private boolean sv_is_monthly_performance;

            public boolean isIs_no_wholediscount() {
                return is_no_wholediscount;
            }

            public void setIs_no_wholediscount(boolean is_no_wholediscount) {
                this.is_no_wholediscount = is_no_wholediscount;
            }

            public boolean isIs_cashierhide() {
                return is_cashierhide;
            }

            public void setIs_cashierhide(boolean is_cashierhide) {
                this.is_cashierhide = is_cashierhide;
            }

            public boolean isIs_material_product() {
                return is_material_product;
            }

            public void setIs_material_product(boolean is_material_product) {
                this.is_material_product = is_material_product;
            }

            public int getProject_config_type() {
                return project_config_type;
            }

            public void setProject_config_type(int project_config_type) {
                this.project_config_type = project_config_type;
            }

            public double getProject_config_value() {
                return project_config_value;
            }

            public void setProject_config_value(double project_config_value) {
                this.project_config_value = project_config_value;
            }

            public boolean isSv_is_monthly_performance() {
                return sv_is_monthly_performance;
            }

            public void setSv_is_monthly_performance(boolean sv_is_monthly_performance) {
                this.sv_is_monthly_performance = sv_is_monthly_performance;
            }
        }
    }

    /**
     * The outer-level spec type used by SpecInfo.sv_cur_spec. Its attribute list uses
     * AttrilistBeanXX, so it shares no element class with SvCurSpecBean or SvMasterValidspecBean.
     */
    public static class SvCurSpecBeanX {

        /**
         * As in the other spec classes, attribute entries carry their own spec_id, and no match is
         * checked.
         */
        private int spec_id;
        private String spec_name;
        private String user_id;
        private int industrytype_id;
        private boolean sv_is_multiplegroup;
        /**
         * Untyped and independent of sv_is_multiplegroup; it stays null unless explicitly set.
         */
        private Object grouplist;
        private boolean sv_is_publish;
        private boolean sv_is_activity;
        private boolean sv_canbe_uploadimages;
        private boolean effective;
        private String sv_remark;
        private String attri_group;
        /**
         * Stored only; the list in SpecInfo is not ordered by it.
         */
        private int sort;
        /**
         * Elements are AttrilistBeanXX. A list of AttrilistBean or AttrilistBeanX cannot be
         * assigned here.
         */
        private List<AttrilistBeanXX> attrilist;

        public int getSpec_id() {
            return spec_id;
        }

        public void setSpec_id(int spec_id) {
            this.spec_id = spec_id;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getIndustrytype_id() {
            return industrytype_id;
        }

        public void setIndustrytype_id(int industrytype_id) {
            this.industrytype_id = industrytype_id;
        }

        public boolean isSv_is_multiplegroup() {
            return sv_is_multiplegroup;
        }

        public void setSv_is_multiplegroup(boolean sv_is_multiplegroup) {
            this.sv_is_multiplegroup = sv_is_multiplegroup;
        }

        public Object getGrouplist() {
            return grouplist;
        }

        public void setGrouplist(Object grouplist) {
            this.grouplist = grouplist;
        }

        public boolean isSv_is_publish() {
            return sv_is_publish;
        }

        public void setSv_is_publish(boolean sv_is_publish) {
            this.sv_is_publish = sv_is_publish;
        }

        public boolean isSv_is_activity() {
            return sv_is_activity;
        }

        public void setSv_is_activity(boolean sv_is_activity) {
            this.sv_is_activity = sv_is_activity;
        }

        public boolean isSv_canbe_uploadimages() {
            return sv_canbe_uploadimages;
        }

        public void setSv_canbe_uploadimages(boolean sv_canbe_uploadimages) {
            this.sv_canbe_uploadimages = sv_canbe_uploadimages;
        }

        public boolean isEffective() {
            return effective;
        }

        public void setEffective(boolean effective) {
            this.effective = effective;
        }

        public String getSv_remark() {
            return sv_remark;
        }

        public void setSv_remark(String sv_remark) {
            this.sv_remark = sv_remark;
        }

        public String getAttri_group() {
            return attri_group;
        }

        public void setAttri_group(String attri_group) {
            this.attri_group = attri_group;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Returns the live list or null. Callers must null-check before iterating.
         */
        public List<AttrilistBeanXX> getAttrilist() {
            return attrilist;
        }

        /**
         * Keeps the caller's reference, so both sides see later edits.
         */
        public void setAttrilist(List<AttrilistBeanXX> attrilist) {
            this.attrilist = attrilist;
        }

        /**
         * Produces the same layout as SvCurSpecBean.toString for identical field values, since the
         * field lists match.
         */
        @Override
        public String toString() {
            return "{" +
                    "\"spec_id\":" + spec_id +
                    ", \"spec_name\":'" + spec_name + '\'' +
                    ", \"user_id\":'" + user_id + '\'' +
                    ", \"industrytype_id\":" + industrytype_id +
                    ", \"sv_is_multiplegroup\":" + sv_is_multiplegroup +
                    ", \"grouplist\":" + grouplist +
                    ", \"sv_is_publish\":" + sv_is_publish +
                    ", \"sv_is_activity\":" + sv_is_activity +
                    ", \"sv_canbe_uploadimages\":" + sv_canbe_uploadimages +
                    ", \"effective\":" + effective +
                    ", \"sv_remark\":'" + sv_remark + '\'' +
                    ", \"attri_group\":'" + attri_group + '\'' +
                    ", \"sort\":" + sort +
                    ", \"attrilist\":" + attrilist +
                    '}';
        }

        /**
         * Attribute entry for SvCurSpecBeanX. Its fields match AttrilistBean and AttrilistBeanX,
         * but as a distinct class it needs a field-by-field copy to convert.
         */
        public static class AttrilistBeanXX {

            private int attri_id;
            private String attri_group;
            private int spec_id;
            /**
             * Untyped, so toString prints it without quotes while attri_name is quoted.
             */
            private Object attri_code;
            private String attri_name;
            private String sv_remark;
            /**
             * No rule here stops several entries in one list from having is_default set to true.
             */
            private boolean is_custom;
            private boolean is_default;
            private boolean effective;
            private String images_info;
            private int sort;

            public int getAttri_id() {
                return attri_id;
            }

            public void setAttri_id(int attri_id) {
                this.attri_id = attri_id;
            }

            public String getAttri_group() {
                return attri_group;
            }

            public void setAttri_group(String attri_group) {
                this.attri_group = attri_group;
            }

            public int getSpec_id() {
                return spec_id;
            }

            public void setSpec_id(int spec_id) {
                this.spec_id = spec_id;
            }

            public Object getAttri_code() {
                return attri_code;
            }

            public void setAttri_code(Object attri_code) {
                this.attri_code = attri_code;
            }

            public String getAttri_name() {
                return attri_name;
            }

            public void setAttri_name(String attri_name) {
                this.attri_name = attri_name;
            }

            public String getSv_remark() {
                return sv_remark;
            }

            public void setSv_remark(String sv_remark) {
                this.sv_remark = sv_remark;
            }

            public boolean isIs_custom() {
                return is_custom;
            }

            public void setIs_custom(boolean is_custom) {
                this.is_custom = is_custom;
            }

            public boolean isIs_default() {
                return is_default;
            }

            public void setIs_default(boolean is_default) {
                this.is_default = is_default;
            }

            public boolean isEffective() {
                return effective;
            }

            public void setEffective(boolean effective) {
                this.effective = effective;
            }

            public String getImages_info() {
                return images_info;
            }

            public void setImages_info(String images_info) {
                this.images_info = images_info;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * Follows the same order and quoting as the other attribute toString methods, so equal
             * values print identical text across the three classes.
             */
            @Override
            public String toString() {
                return "{" +
                        "\"attri_id\":" + attri_id +
                        ", \"attri_group\":'" + attri_group + '\'' +
                        ", \"spec_id\":" + spec_id +
                        ", \"attri_code\":" + attri_code +
                        ", \"attri_name\":'" + attri_name + '\'' +
                        ", \"sv_remark\":'" + sv_remark + '\'' +
                        ", \"is_custom\":" + is_custom +
                        ", \"is_default\":" + is_default +
                        ", \"effective\":" + effective +
                        ", \"images_info\":'" + images_info + '\'' +
                        ", \"sort\":" + sort +
                        '}';
            }
        }
    }

    /**
     * Element type of SpecInfo.sv_master_validspec. It duplicates the spec fields of
     * SvCurSpecBeanX under a separate class, with AttrilistBeanX entries.
     */
    public static class SvMasterValidspecBean {

        private int spec_id;
        private String spec_name;
        private String user_id;
        private int industrytype_id;
        private boolean sv_is_multiplegroup;
        /**
         * Untyped, independent of the boolean flag above, and null unless set.
         */
        private Object grouplist;
        private boolean sv_is_publish;
        private boolean sv_is_activity;
        private boolean sv_canbe_uploadimages;
        private boolean effective;
        private String sv_remark;
        private String attri_group;
        private int sort;
        /**
         * Elements are AttrilistBeanX. The list starts null, not empty.
         */
        private List<AttrilistBeanX> attrilist;

        public int getSpec_id() {
            return spec_id;
        }

        public void setSpec_id(int spec_id) {
            this.spec_id = spec_id;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getIndustrytype_id() {
            return industrytype_id;
        }

        public void setIndustrytype_id(int industrytype_id) {
            this.industrytype_id = industrytype_id;
        }

        public boolean isSv_is_multiplegroup() {
            return sv_is_multiplegroup;
        }

        public void setSv_is_multiplegroup(boolean sv_is_multiplegroup) {
            this.sv_is_multiplegroup = sv_is_multiplegroup;
        }

        public Object getGrouplist() {
            return grouplist;
        }

        public void setGrouplist(Object grouplist) {
            this.grouplist = grouplist;
        }

        public boolean isSv_is_publish() {
            return sv_is_publish;
        }

        public void setSv_is_publish(boolean sv_is_publish) {
            this.sv_is_publish = sv_is_publish;
        }

        public boolean isSv_is_activity() {
            return sv_is_activity;
        }

        public void setSv_is_activity(boolean sv_is_activity) {
            this.sv_is_activity = sv_is_activity;
        }

        public boolean isSv_canbe_uploadimages() {
            return sv_canbe_uploadimages;
        }

        public void setSv_canbe_uploadimages(boolean sv_canbe_uploadimages) {
            this.sv_canbe_uploadimages = sv_canbe_uploadimages;
        }

        public boolean isEffective() {
            return effective;
        }

        public void setEffective(boolean effective) {
            this.effective = effective;
        }

        public String getSv_remark() {
            return sv_remark;
        }

        public void setSv_remark(String sv_remark) {
            this.sv_remark = sv_remark;
        }

        public String getAttri_group() {
            return attri_group;
        }

        public void setAttri_group(String attri_group) {
            this.attri_group = attri_group;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Returns the live list. Adding through it alters this spec's attributes in place.
         */
        public List<AttrilistBeanX> getAttrilist() {
            return attrilist;
        }

        /**
         * Stores the reference unchanged; no copy or validation is made.
         */
        public void setAttrilist(List<AttrilistBeanX> attrilist) {
            this.attrilist = attrilist;
        }

        /**
         * Uses the same format as the other spec toString methods. An unset attrilist prints as
         * null and an empty one as [].
         */
        @Override
        public String toString() {
            return "{" +
                    "\"spec_id\":" + spec_id +
                    ", \"spec_name\":'" + spec_name + '\'' +
                    ", \"user_id\":'" + user_id + '\'' +
                    ", \"industrytype_id\":" + industrytype_id +
                    ", \"sv_is_multiplegroup\":" + sv_is_multiplegroup +
                    ", \"grouplist\":" + grouplist +
                    ", \"sv_is_publish\":" + sv_is_publish +
                    ", \"sv_is_activity\":" + sv_is_activity +
                    ", \"sv_canbe_uploadimages\":" + sv_canbe_uploadimages +
                    ", \"effective\":" + effective +
                    ", \"sv_remark\":'" + sv_remark + '\'' +
                    ", \"attri_group\":'" + attri_group + '\'' +
                    ", \"sort\":" + sort +
                    ", \"attrilist\":" + attrilist +
                    '}';
        }

        /**
         * Attribute entry for SvMasterValidspecBean, field-for-field the same as AttrilistBean and
         * AttrilistBeanXX.
         */
        public static class AttrilistBeanX {

            /**
             * Defaults to 0, with no uniqueness enforced within the list.
             */
            private int attri_id;
            private String attri_group;
            private int spec_id;
            private Object attri_code;
            private String attri_name;
            private String sv_remark;
            private boolean is_custom;
            private boolean is_default;
            private boolean effective;
            private String images_info;
            private int sort;

            public int getAttri_id() {
                return attri_id;
            }

            public void setAttri_id(int attri_id) {
                this.attri_id = attri_id;
            }

            public String getAttri_group() {
                return attri_group;
            }

            public void setAttri_group(String attri_group) {
                this.attri_group = attri_group;
            }

            public int getSpec_id() {
                return spec_id;
            }

            public void setSpec_id(int spec_id) {
                this.spec_id = spec_id;
            }

            public Object getAttri_code() {
                return attri_code;
            }

            public void setAttri_code(Object attri_code) {
                this.attri_code = attri_code;
            }

            public String getAttri_name() {
                return attri_name;
            }

            public void setAttri_name(String attri_name) {
                this.attri_name = attri_name;
            }

            public String getSv_remark() {
                return sv_remark;
            }

            public void setSv_remark(String sv_remark) {
                this.sv_remark = sv_remark;
            }

            public boolean isIs_custom() {
                return is_custom;
            }

            public void setIs_custom(boolean is_custom) {
                this.is_custom = is_custom;
            }

            public boolean isIs_default() {
                return is_default;
            }

            public void setIs_default(boolean is_default) {
                this.is_default = is_default;
            }

            public boolean isEffective() {
                return effective;
            }

            public void setEffective(boolean effective) {
                this.effective = effective;
            }

            public String getImages_info() {
                return images_info;
            }

            public void setImages_info(String images_info) {
                this.images_info = images_info;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * Prints the same layout as the other attribute classes, with String fields
             * single-quoted and attri_code bare.
             */
            @Override
            public String toString() {
                return "{" +
                        "\"attri_id\":" + attri_id +
                        ", \"attri_group\":'" + attri_group + '\'' +
                        ", \"spec_id\":" + spec_id +
                        ", \"attri_code\":" + attri_code +
                        ", \"attri_name\":'" + attri_name + '\'' +
                        ", \"sv_remark\":'" + sv_remark + '\'' +
                        ", \"is_custom\":" + is_custom +
                        ", \"is_default\":" + is_default +
                        ", \"effective\":" + effective +
                        ", \"images_info\":'" + images_info + '\'' +
                        ", \"sort\":" + sort +
                        '}';
            }
        }
    }

    /**
     * Settings object held by SpecInfo.setup. Its fields match
     * ProductCustomdDetailListBean.SetupBeanX, but unlike that class it overrides toString.
     */
    public static class SetupBean {

        /**
         * These flags default to false, so a freshly created SetupBean reports every option as
         * off.
         */
        private boolean is_no_wholediscount;
        private boolean is_cashierhide;
        private boolean is_material_product;
        /**
         * The int type and the double value are stored independently. Nothing here checks that a
         * value suits its type.
         */
        private int project_config_type;
        private double project_config_value;
        private boolean sv_is_monthly_performance;

        public boolean isIs_no_wholediscount() {
            return is_no_wholediscount;
        }

        public void setIs_no_wholediscount(boolean is_no_wholediscount) {
            this.is_no_wholediscount = is_no_wholediscount;
        }

        public boolean isIs_cashierhide() {
            return is_cashierhide;
        }

        public void setIs_cashierhide(boolean is_cashierhide) {
            this.is_cashierhide = is_cashierhide;
        }

        public boolean isIs_material_product() {
            return is_material_product;
        }

        public void setIs_material_product(boolean is_material_product) {
            this.is_material_product = is_material_product;
        }

        public int getProject_config_type() {
            return project_config_type;
        }

        public void setProject_config_type(int project_config_type) {
            this.project_config_type = project_config_type;
        }

        public double getProject_config_value() {
            return project_config_value;
        }

        public void setProject_config_value(double project_config_value) {
            this.project_config_value = project_config_value;
        }

        public boolean isSv_is_monthly_performance() {
            return sv_is_monthly_performance;
        }

        public void setSv_is_monthly_performance(boolean sv_is_monthly_performance) {
            this.sv_is_monthly_performance = sv_is_monthly_performance;
        }

        /**
         * Gives SpecInfo.toString readable settings text instead of an identity hash.
         */
        @Override
        public String toString() {
            // For a freshly created instance the text is {"is_no_wholediscount":false,
            // "is_cashierhide":false, "is_material_product":false, "project_config_type":0,
            // "project_config_value":0.0, "sv_is_monthly_performance":false}.
            return "{" +
                    "\"is_no_wholediscount\":" + is_no_wholediscount +
                    ", \"is_cashierhide\":" + is_cashierhide +
                    ", \"is_material_product\":" + is_material_product +
                    ", \"project_config_type\":" + project_config_type +
                    ", \"project_config_value\":" + project_config_value +
                    ", \"sv_is_monthly_performance\":" + sv_is_monthly_performance +
                    '}';
        }
    }
}
