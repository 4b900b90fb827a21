/*
 * Data holders for an SMS verification-code exchange. SendReq names a mobile number and a Target
 * purpose, and SendRsp returns a referenceCode. ValidateReq extends SendReq, adding that
 * referenceCode and a verificationCode, and ValidateRsp answers it with a boolean. The
 * javax.validation annotations only take effect when a Bean Validation validator checks the
 * object; a direct setter call with null is still accepted.
 */
package co.elnolin.commons.http.sms;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 短信服务接口 <br/>
 */
public class Sms {

    /**
     * 接口 Target 枚举 <br/>
     */
    public static enum Target {
        REGISTER, FORGOT_PASSWORD, BINDING
    }

    /**
     * 发送短信验证码接口 Request <br/>
     */
    public static class SendReq {
        // 手机
        @NotBlank(message = "mobile can't be null")
        private String mobile;
        // 验证码发送目的
        @NotNull(message = "target can't be null")
        private Target target;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        public String getMobile() {
            return mobile;
        }

        public Target getTarget() {
            return target;
        }
    }

    /**
     * 发送短信验证码接口 Response <br/>
     */
    public static class SendRsp {
        // 验证码凭证
        private String referenceCode;

        public void setReferenceCode(String referenceCode) {
            this.referenceCode = referenceCode;
        }

        public String getReferenceCode() {
            return referenceCode;
        }
    }

    /**
     * 校验短信验证码是否正确接口 Request <br/>
     */
    public static class ValidateReq extends SendReq {

        @NotBlank(message = "referenceCode can't be null")
        private String referenceCode;

        @NotBlank(message = "verificationCode can't be null")
        private String verificationCode;

        public void setReferenceCode(String referenceCode) {
            this.referenceCode = referenceCode;
        }

        public void setVerificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
        }

        public String getReferenceCode() {
            return referenceCode;
        }

        public String getVerificationCode() {
            return verificationCode;
        }
    }

    /**
     * 校验短信验证码是否正确接口 Response <br/>
     */
    public static class ValidateRsp {
        // 验证码是否正确
        private boolean valid;

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        /**
         * Reads false on a fresh instance until setValid is called, because a boolean field starts
         * as false.
         */
        public boolean isValid() {
            return valid;
        }
    }

}
