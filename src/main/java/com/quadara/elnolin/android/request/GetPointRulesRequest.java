/*
 * Fetches the point rules from the v2 service on the current thread and keeps the reply for
 * getData. Each PointRule carries the settings of one rule as fields with plain getters and
 * setters. Response and PointRule are inner classes, so each instance is tied to an enclosing
 * request.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;
import java.util.List;

public class GetPointRulesRequest extends BaseRequest {

    /**
     * Wraps the list of rules; the list is returned as received, with no copying or filtering.
     */
    public class Response {
        List<PointRule> list;

        public void setList(List<PointRule> list) {
            this.list = list;
        }

        public List<PointRule> getList() {
            return list;
        }
    }

    public class PointRule {
        /**
         * The int identifying a rule; nothing here depends on whether it is unique.
         */
        int id;
        /**
         * An int type whose possible values are not defined in this class.
         */
        int type;
        /**
         * A string key that callers can use to tell rules apart.
         */
        String key;
        String comment;
        /**
         * action_coin and action_max_times are ints, taken from the reply as they come.
         */
        int action_coin;
        int action_max_times;
        /**
         * random_coin and sign_in_coin are strings while the other coin amounts are ints, so code
         * reading them must handle them as text.
         */
        String random_coin;
        String sign_in_coin;
        /**
         * The three invite amounts are separate ints with no link between them checked here.
         */
        int invite_coin;
        int invite_active_min_coin;
        int invite_give_coin_daily;
        /**
         * random_min_interval_time and random_max_times are plain ints; their units are not
         * defined in this class.
         */
        int random_min_interval_time;
        int random_max_times;
        /**
         * An int flag, not a boolean, so callers compare it against a number.
         */
        int is_showing_mobile;
        /**
         * detail, title and daily_str are display strings and are passed through unchanged.
         */
        String detail;
        String title;
        String daily_str;

        public void setAction_coin(int action_coin) {
            this.action_coin = action_coin;
        }

        public void setAction_max_times(int action_max_times) {
            this.action_max_times = action_max_times;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setDaily_str(String daily_str) {
            this.daily_str = daily_str;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInvite_active_min_coin(int invite_active_min_coin) {
            this.invite_active_min_coin = invite_active_min_coin;
        }

        public void setInvite_coin(int invite_coin) {
            this.invite_coin = invite_coin;
        }

        public void setInvite_give_coin_daily(int invite_give_coin_daily) {
            this.invite_give_coin_daily = invite_give_coin_daily;
        }

        public void setIs_showing_mobile(int is_showing_mobile) {
            this.is_showing_mobile = is_showing_mobile;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setRandom_coin(String random_coin) {
            this.random_coin = random_coin;
        }

        public void setRandom_max_times(int random_max_times) {
            this.random_max_times = random_max_times;
        }

        public void setRandom_min_interval_time(int random_min_interval_time) {
            this.random_min_interval_time = random_min_interval_time;
        }

        public void setSign_in_coin(String sign_in_coin) {
            this.sign_in_coin = sign_in_coin;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public String getComment() {
            return comment;
        }

        public int getAction_coin() {
            return action_coin;
        }

        public int getAction_max_times() {
            return action_max_times;
        }

        public String getRandom_coin() {
            return random_coin;
        }

        public String getSign_in_coin() {
            return sign_in_coin;
        }

        public int getInvite_coin() {
            return invite_coin;
        }

        public int getInvite_active_min_coin() {
            return invite_active_min_coin;
        }

        public int getInvite_give_coin_daily() {
            return invite_give_coin_daily;
        }

        public int getRandom_min_interval_time() {
            return random_min_interval_time;
        }

        public int getRandom_max_times() {
            return random_max_times;
        }

        public int getIs_showing_mobile() {
            return is_showing_mobile;
        }

        public String getDetail() {
            return detail;
        }

        public String getTitle() {
            return title;
        }

        public String getDaily_str() {
            return daily_str;
        }
    }

    /**
     * Null until the first successful call; a failed call leaves the earlier rules in place.
     */
    private Response mData;

    @Override
    protected void doRequest() {
        try {
            retrofit2.Response<DataResponse<Response>> response = mServiceV2.getRules().execute();
            if (response(response)) {
                // Stored without a null check, so getData can return null even after success.
                mData = response.body().getData();
                success();
            } else failure();
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    /**
     * The caller gets the same Response object stored here, not a copy.
     */
    public Response getData() {
        return mData;
    }

}
