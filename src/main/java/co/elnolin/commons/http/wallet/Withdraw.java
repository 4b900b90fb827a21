/*
 * Groups the data shapes used for withdrawals. HistoryReq is a history query answered by
 * HistoryRsp, which holds a list of HistoryItem records. LimitRsp carries a Limit and an allow
 * flag. ApplyReq creates a withdrawal, and UpdateReq extends it with the record id, review and
 * release statuses and the tax-card field. The classes only store and return values; no
 * conversion, range check or status logic lives here. The request classes use snake_case property
 * names, while HistoryItem uses camelCase for the same kinds of data.
 */
package co.elnolin.commons.http.wallet;

import java.util.List;

/**
 * 资产提取相关接口 <br/>
 */
public class Withdraw {

    /**
     * 提金状况(Response) <br/>
     */
    public static class HistoryRsp {

        // 已经提出
        private List<HistoryItem> items;

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getItems. items stays null, not empty, until this is called.
         */
        public void setItems(List<HistoryItem> items) {
            this.items = items;
        }

        public List<HistoryItem> getItems() {
            return items;
        }
    }

    /**
     * 提取单记录 <br/>
     */
    public static class HistoryItem {
        // 提取单ID
        private String id;
        // 用户ID
        private String uid;
        // 审核状态
        private int reviewStatus;
        // 放款状态
        private int releaseStatus;
        // 创建时间
        private long cts;
        // 修改时间
        private long uts;
        // 提取消耗的赞钻
        private int candy;
        // 金额
        private int amount;
        // 实际到账金额
        private int amountFinal;
        // 银行所属公司
        private String cardCompany;
        // 开户行地址
        private String cardBranch;
        // 账号
        private String cardNo;
        // 姓名
        private String cardName;
        // 联系电话
        private String cardPhone;
        // 操作描述
        private String description;
        // 账号绑定的国家税号
        private String npwp;
        // 国家税号的身份证
        private String npwpCard;

        /**
         * amount and amountFinal are kept as separate ints; nothing in this class derives one from
         * the other or from candy.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setAmountFinal(int amountFinal) {
            this.amountFinal = amountFinal;
        }

        public void setCandy(int candy) {
            this.candy = candy;
        }

        public void setCardBranch(String cardBranch) {
            this.cardBranch = cardBranch;
        }

        public void setCardCompany(String cardCompany) {
            this.cardCompany = cardCompany;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCardPhone(String cardPhone) {
            this.cardPhone = cardPhone;
        }

        /**
         * cts and uts are stored exactly as given in a long; no unit or time zone is applied here.
         */
        public void setCts(long cts) {
            this.cts = cts;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNpwp(String npwp) {
            this.npwp = npwp;
        }

        /**
         * npwpCard carries the same kind of data as UpdateReq's npwp_card but under a different
         * bean property name (npwpCard vs npwp_card).
         */
        public void setNpwpCard(String npwpCard) {
            this.npwpCard = npwpCard;
        }

        /**
         * Review and release states are plain ints with no codes defined in this class. An unset
         * status reads 0, which cannot be told apart from a status coded 0.
         */
        public void setReleaseStatus(int releaseStatus) {
            this.releaseStatus = releaseStatus;
        }

        public void setReviewStatus(int reviewStatus) {
            this.reviewStatus = reviewStatus;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUts(long uts) {
            this.uts = uts;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public int getReviewStatus() {
            return reviewStatus;
        }

        public int getReleaseStatus() {
            return releaseStatus;
        }

        public long getCts() {
            return cts;
        }

        public long getUts() {
            return uts;
        }

        public int getCandy() {
            return candy;
        }

        public int getAmount() {
            return amount;
        }

        public int getAmountFinal() {
            return amountFinal;
        }

        public String getCardCompany() {
            return cardCompany;
        }

        public String getCardBranch() {
            return cardBranch;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCardPhone() {
            return cardPhone;
        }

        public String getDescription() {
            return description;
        }

        public String getNpwp() {
            return npwp;
        }

        public String getNpwpCard() {
            return npwpCard;
        }
    }

    /**
     * 获取提金状况(Request) <br>
     */
    public static class HistoryReq {
        // 限制单页个数
        private int limit;
        // 时间戳
        private long timestamp;

        /**
         * limit defaults to 0 and accepts any int; no page-size bound is enforced here.
         */
        public void setLimit(int limit) {
            this.limit = limit;
        }

        /**
         * timestamp is a raw long, and this class fixes no unit for it.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getLimit() {
            return limit;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * 用户可提取的赞钻、上下限、以及与手机系统的约定值等 <br>
     */
    public static class LimitRsp {

        // 当前 Limit
        private Limit limit;
        // 是否可申请提取
        private boolean allow;

        /**
         * allow starts as false, so a LimitRsp built without setAllow reports that applying is not
         * allowed.
         */
        public void setAllow(boolean allow) {
            this.allow = allow;
        }

        /**
         * limit may stay null, for example when only allow is set.
         */
        public void setLimit(Limit limit) {
            this.limit = limit;
        }

        public Limit getLimit() {
            return limit;
        }

        public boolean isAllow() {
            return allow;
        }
    }

    /**
     * 用户可提取的赞钻、上下限、以及与手机系统的约定值等 <br>
     */
    public static class Limit {
        // 时间戳
        private long cts;
        // 兑换比例
        private double base;
        // 最大提取数
        private int max_count;
        // elnolin ios 限制值
        private long elnolin_ios;
        // elnolin android 限制值
        private long elnolin_android;
        // yobby android 限制值
        private long yobby_android;
        // 税费描述
        private String tax_description;
        // 手续费描述
        private String fee_description;
        // 发放日期: 起始
        private int start_day;
        // 发放日期: 结束
        private int end_day;

        /**
         * base is a double and nothing here applies it. Values such as 0.1 are not exact in
         * floating point, so multiplying candy by base can carry rounding error.
         */
        public void setBase(double base) {
            this.base = base;
        }

        public void setCts(long cts) {
            this.cts = cts;
        }

        /**
         * start_day and end_day are unchecked ints; nothing here ensures start_day <= end_day or
         * keeps either within a day-of-month range.
         */
        public void setEnd_day(int end_day) {
            this.end_day = end_day;
        }

        public void setFee_description(String fee_description) {
            this.fee_description = fee_description;
        }

        /**
         * The accessor names keep the underscore, so JavaBeans introspection exposes this property
         * as max_count, matching the field. The same holds for every snake_case accessor in Limit,
         * ApplyReq and UpdateReq.
         */
        public void setMax_count(int max_count) {
            this.max_count = max_count;
        }

        public void setStart_day(int start_day) {
            this.start_day = start_day;
        }

        public void setTax_description(String tax_description) {
            this.tax_description = tax_description;
        }

        /**
         * The three platform limits are independent longs, and no method here picks one by client.
         */
        public void setYobby_android(long yobby_android) {
            this.yobby_android = yobby_android;
        }

        public void setElnolin_android(long elnolin_android) {
            this.elnolin_android = elnolin_android;
        }

        public void setElnolin_ios(long elnolin_ios) {
            this.elnolin_ios = elnolin_ios;
        }

        public long getElnolin_android() {
            return elnolin_android;
        }

        public long getElnolin_ios() {
            return elnolin_ios;
        }

        public long getYobby_android() {
            return yobby_android;
        }

        public double getBase() {
            return base;
        }

        public int getMax_count() {
            return max_count;
        }

        public int getStart_day() {
            return start_day;
        }

        public int getEnd_day() {
            return end_day;
        }

        public String getTax_description() {
            return tax_description;
        }

        public String getFee_description() {
            return fee_description;
        }

        public long getCts() {
            return cts;
        }
    }

    /**
     * 创建提取单(Request) <br>
     */
    public static class ApplyReq {

        // 赞钻
        private int candy;
        // 收款账号所属公司
        private String card_company;
        // 开户行
        private String card_branch;
        // 账号
        private String card_no;
        // 姓名
        private String card_name;
        // 联系电话
        private String card_phone;
        // 国家税号(NPWP)
        private String npwp;

        public int getCandy() {
            return candy;
        }

        public String getCard_company() {
            return card_company;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getCard_phone() {
            return card_phone;
        }

        public String getCard_branch() {
            return card_branch;
        }

        public String getNpwp() {
            return npwp;
        }

        /**
         * candy is not checked here against Limit's max_count, against any balance, or for being
         * positive.
         */
        public void setCandy(int candy) {
            this.candy = candy;
        }

        public void setCard_branch(String card_branch) {
            this.card_branch = card_branch;
        }

        public void setCard_company(String card_company) {
            this.card_company = card_company;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public void setCard_phone(String card_phone) {
            this.card_phone = card_phone;
        }

        /**
         * ApplyReq carries no validation annotations, unlike the Sms requests, so npwp and the
         * card fields may be null or blank.
         */
        public void setNpwp(String npwp) {
            this.npwp = npwp;
        }
    }

    /**
     * 更新提取单状态(Request) <br>
     */
    public static class UpdateReq extends ApplyReq {
        // 提取单ID
        private String id;
        // 审核状态
        private int review_status;
        // 放款状态
        private int release_status;
        // 国家税号的身份证
        private String npwp_card;

        /**
         * UpdateReq inherits every ApplyReq field, so one update body can carry candy and the card
         * details alongside the id and statuses. Unset inherited ints read 0, and unset strings
         * read null.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setNpwp_card(String npwp_card) {
            this.npwp_card = npwp_card;
        }

        public void setRelease_status(int release_status) {
            this.release_status = release_status;
        }

        /**
         * review_status and release_status correspond to HistoryItem's reviewStatus and
         * releaseStatus, but under snake_case property names.
         */
        public void setReview_status(int review_status) {
            this.review_status = review_status;
        }

        public String getId() {
            return id;
        }

        public int getReview_status() {
            return review_status;
        }

        public int getRelease_status() {
            return release_status;
        }

        public String getNpwp_card() {
            return npwp_card;
        }
    }
}
