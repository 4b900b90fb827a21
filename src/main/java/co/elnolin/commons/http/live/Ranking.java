/*
 * Defines ranking entries and the request and response beans around them. Ranking adds an amount
 * to everything it inherits from Profile.Mini, and SenderRsp and ReceiverRsp each carry a list of
 * these entries. Both request types extend Page and add a required LiveRankingScope. The sender
 * and receiver pairs have identical shapes and differ only by type.
 */
package co.elnolin.commons.http.live;

import co.elnolin.commons.enums.LiveRankingScope;
import co.elnolin.commons.http.Page;
import co.elnolin.commons.http.account.Profile;

import java.util.List;

import javax.validation.constraints.NotNull;

public class Ranking extends Profile.Mini {

    private int amount;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public static class SenderRsp {

        private List<Ranking> list;

        public void setList(List<Ranking> list) {
            this.list = list;
        }

        public List<Ranking> getList() {
            return list;
        }
    }

    public static class SenderReq extends Page {

        /**
         * Bean Validation rejects a null scope only when the request is actually validated;
         * without that step a null still reaches getScope.
         */
        @NotNull(message = "scope cannot be null")
        private LiveRankingScope scope;

        public void setScope(LiveRankingScope scope) {
            this.scope = scope;
        }

        public LiveRankingScope getScope() {
            return scope;
        }
    }


    public static class ReceiverRsp {

        private List<Ranking> list;

        public void setList(List<Ranking> list) {
            this.list = list;
        }

        public List<Ranking> getList() {
            return list;
        }
    }

    public static class ReceiverReq extends Page {

        @NotNull(message = "scope cannot be null")
        private LiveRankingScope scope;

        public void setScope(LiveRankingScope scope) {
            this.scope = scope;
        }

        public LiveRankingScope getScope() {
            return scope;
        }
    }
}
