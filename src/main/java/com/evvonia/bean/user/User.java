/*
 * Member record that moves between screens as a Parcelable and is built or patched by the app
 * before being sent to the server. The Parcel constructor and writeToParcel must stay in lockstep.
 * The newUser factories fill the fields the server requires, isCanBePost checks them, and merge
 * overlays another instance's values onto this one by reflection.
 */
package com.evvonia.bean.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Field;

/**
 * Description： 会员信息
 */
public class User implements Parcelable
{
    public String member_id;   //会员编号
    public String sv_mr_cardno;   //卡号
    public String sv_mr_mobile;   //手机号
    public String sv_mr_pwd;       //密码
    public String sv_mr_name;   //姓名
    public String sv_mr_email;     //邮箱
    public String sv_mr_wechat;      //微信
    public String sv_mr_qq;
    public String sv_mr_favorite;// 用户爱好
    public String sv_mr_nick;   //昵称
    public String sv_mr_address;
    public String sv_mr_creator; //创建人
    public String memberlevel_id; // 会员等级编号
    public String sv_mr_remark;// 卡备注
    public int membergroup_id;      //会员组编号
    public String sv_mr_birthday; //生日
    public String sv_mr_anniversary; //纪念日
    public String sv_mr_extension;  //扩展参数
    public String sv_mr_adddate;
    public String user_id;       //商家编号
    public String sv_mr_deadline; //卡的截止日期
    public String sv_mr_headimg; //会员头像
    public boolean sv_mr_islocklevel; //固定会员等级
    public String sv_ml_name; //会员等级名称
    public String sv_ml_commondiscount;//会员折扣
    public String membertag; //会员标签编号
    public int sv_mw_sumpoint;//总计积分数
    public int sv_mw_availablepoint; //可用积分
    public float sv_mw_sumamount; //累计消费金额
    public double sv_mw_availableamount; //可用余额
    public String sv_mw_lastcostdate;//最近一次消费时间
    public int sv_mr_status; //卡状态

    /**
     * Used by both newUser factories; every field starts as null, 0 or false.
     */
    public User()
    {
    }

    /**
     * Reads in the same order and with the same types that writeToParcel writes: String, int, a
     * byte for the boolean, float for sv_mw_sumamount and double for sv_mw_availableamount. A new
     * field has to go in at the same position in both methods.
     */
    protected User(Parcel in)
    {
        member_id = in.readString();
        sv_mr_cardno = in.readString();
        sv_mr_mobile = in.readString();
        sv_mr_pwd = in.readString();
        sv_mr_name = in.readString();
        sv_mr_email = in.readString();
        sv_mr_wechat = in.readString();
        sv_mr_qq = in.readString();
        sv_mr_favorite = in.readString();
        sv_mr_nick = in.readString();
        sv_mr_address = in.readString();
        sv_mr_creator = in.readString();
        memberlevel_id = in.readString();
        sv_mr_remark = in.readString();
        membergroup_id = in.readInt();
        sv_mr_birthday = in.readString();
        sv_mr_anniversary = in.readString();
        sv_mr_extension = in.readString();
        sv_mr_adddate = in.readString();
        user_id = in.readString();
        sv_mr_deadline = in.readString();
        sv_mr_headimg = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        sv_mr_islocklevel = in.readByte() != 0;
        sv_ml_name = in.readString();
        sv_ml_commondiscount = in.readString();
        membertag = in.readString();
        sv_mw_sumpoint = in.readInt();
        sv_mw_availablepoint = in.readInt();
        sv_mw_sumamount = in.readFloat();
        sv_mw_availableamount = in.readDouble();
        sv_mw_lastcostdate = in.readString();
        sv_mr_status = in.readInt();
    }

    /**
     * Android looks up this static field to rebuild instances from a parcel, and it delegates to
     * the protected constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>()
    {
        @Override
        public User createFromParcel(Parcel in)
        {
            return new User(in);
        }

        @Override
        public User[] newArray(int size)
        {
            return new User[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * sv_mr_pwd is written along with the rest, so the password travels with the parceled object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(member_id);
        dest.writeString(sv_mr_cardno);
        dest.writeString(sv_mr_mobile);
        dest.writeString(sv_mr_pwd);
        dest.writeString(sv_mr_name);
        dest.writeString(sv_mr_email);
        dest.writeString(sv_mr_wechat);
        dest.writeString(sv_mr_qq);
        dest.writeString(sv_mr_favorite);
        dest.writeString(sv_mr_nick);
        dest.writeString(sv_mr_address);
        dest.writeString(sv_mr_creator);
        dest.writeString(memberlevel_id);
        dest.writeString(sv_mr_remark);
        dest.writeInt(membergroup_id);
        dest.writeString(sv_mr_birthday);
        dest.writeString(sv_mr_anniversary);
        dest.writeString(sv_mr_extension);
        dest.writeString(sv_mr_adddate);
        dest.writeString(user_id);
        dest.writeString(sv_mr_deadline);
        dest.writeString(sv_mr_headimg);
        dest.writeByte((byte) (sv_mr_islocklevel ? 1 : 0));
        dest.writeString(sv_ml_name);
        dest.writeString(sv_ml_commondiscount);
        dest.writeString(membertag);
        dest.writeInt(sv_mw_sumpoint);
        dest.writeInt(sv_mw_availablepoint);
        dest.writeFloat(sv_mw_sumamount);
        dest.writeDouble(sv_mw_availableamount);
        dest.writeString(sv_mw_lastcostdate);
        dest.writeInt(sv_mr_status);
    }


    /**
     * Shows only card number, name, mobile, level id and birthday, one per line, and null fields
     * print as null. The buffer starts at 200 characters and grows if needed.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(200);
        builder.append("card number = ");
        builder.append(sv_mr_cardno);
        builder.append("\nname =");
        builder.append(sv_mr_name);
        builder.append("\nmobile = ");
        builder.append(sv_mr_mobile);
        builder.append("\ngrade = ");
        builder.append(memberlevel_id);
        builder.append("\nbirthday = ");
        builder.append(sv_mr_birthday);
        return builder.toString();
    }

    /**
     * 页面往服务器更新的时候 必须字段
     */
    public boolean isCanBePost()
    {
        // Only null is rejected, so an empty string passes. memberlevel_id is not checked even
        // though both newUser factories take it as a required argument.
        return sv_mr_cardno != null && sv_mr_name != null && sv_mr_mobile != null && sv_mr_birthday != null;
    }

    /**
     * Full factory that sets the five required fields and six optional ones. The annotations are
     * lint hints, so a null passed in is stored as it is.
     */
    @NonNull
    public static final User newUser(@NonNull String cardNo, @NonNull String name, @NonNull String mobile,
                                     @NonNull String level, @NonNull String birthday,
                                     @Nullable String nickName, @Nullable String qqNumber, @Nullable String wechat,
                                     @Nullable String email, @Nullable String address, @Nullable String remark)
    {
        User user = new User();
        user.sv_mr_cardno = cardNo;
        user.sv_mr_name = name;
        user.sv_mr_mobile = mobile;
        user.memberlevel_id = level;
        user.sv_mr_birthday = birthday;
        user.sv_mr_nick = nickName;
        user.sv_mr_qq = qqNumber;
        user.sv_mr_wechat = wechat;
        user.sv_mr_email = email;
        user.sv_mr_address = address;
        user.sv_mr_remark = remark;
        return user;
    }

    /**
     * Short factory that sets only the five required fields and leaves the optional contact fields
     * null. The result passes isCanBePost as long as none of the four checked arguments is null.
     */
    @NonNull
    public static final User newUser(@NonNull String cardNo, @NonNull String name, @NonNull String mobile,
                                     @NonNull String level, @NonNull String birthday)
    {
        User user = new User();
        user.sv_mr_cardno = cardNo;
        user.sv_mr_name = name;
        user.sv_mr_mobile = mobile;
        user.memberlevel_id = level;
        user.sv_mr_birthday = birthday;
        return user;
    }

    /**
     * 将另一会员中非空的字段复制到当前对象
     */
    public void merge(User user)
    {
        // getDeclaredFields also returns the static CREATOR. Reading it ignores the instance, and
        // writing a static final field throws IllegalAccessException, which the catch absorbs.
        Field[] fields = User.class.getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                // A null user makes this throw NullPointerException for an instance field, and
                // that exception is not caught.
                Object objValue = field.get(user);
                // Primitive fields come back boxed and are never null, so every int, float, double
                // and boolean is copied. For example, a source with sv_mw_sumpoint 0 resets this
                // object's 120 to 0, while a null sv_mr_email leaves the current email alone.
                if (objValue != null)
                    field.set(this, field.get(user));
            }
            catch (IllegalAccessException e)
            {
                // fields that cannot be written are skipped
            }
        }
    }
}
