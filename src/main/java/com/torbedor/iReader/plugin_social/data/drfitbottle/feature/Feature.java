package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

/**
 * 漂流瓶交互权限, as the server's check answers it. Public fields, so fastjson reads and writes
 * them.
 */
public class Feature {

    public static class Permission {
        public CreatePermission createPermission;
        public PickPermission pickPermission;

        /**
         * fastjson can create these through the public no-arg constructors; keep them when adding
         * others.
         */
        public Permission() {
        }
    }

    /**
     * mStatus 1 allows a throw; 0 forbids it until mForbidUntil (ms). mLeftCount is the number of
     * throws left today.
     */
    public static class CreatePermission {
        public int mStatus;
        public long mForbidUntil;
        public int mLeftCount;

        public CreatePermission() {
        }

        /**
         * new CreatePermission(1, 0, 3) allows a throw with three left today.
         */
        public CreatePermission(int status, long forbidUntil, int leftCount) {
            this.mStatus = status;
            this.mForbidUntil = forbidUntil;
            this.mLeftCount = leftCount;
        }
    }

    public static class PickPermission {
        public int pickCountNotRead;
    }
}
