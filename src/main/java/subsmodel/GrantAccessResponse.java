package subsmodel;

import java.util.List;

/**
 * Reply of access/grant/get: access granted to the account for a number of days.
 */
public class GrantAccessResponse {
    public String status;
    public List<Grant> grants;

    public boolean isSuccess() {
        return "ok".equals(status);
    }

    public static class Grant {
        public String key;
        public String name;
        public int days;

        /**
         * End of the grant counted from now (epoch milliseconds).
         */
        public long getExpiry(long now) {
            return now + days * 86400000L;
        }
    }
}
