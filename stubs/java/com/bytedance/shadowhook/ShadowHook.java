/*
 * Stand-in for ShadowHook, which hooks native code on a device and which no registry here serves.
 * Only what AiShouYou calls: the config is built and init answers 0 (success) without hooking.
 */
package com.bytedance.shadowhook;

public final class ShadowHook {

    public enum Mode {
        UNIQUE
    }

    public static final class Config {

        public final Mode mode;

        Config(Mode mode) {
            this.mode = mode;
        }
    }

    public static final class ConfigBuilder {

        private Mode mode;

        public ConfigBuilder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Config build() {
            return new Config(mode);
        }
    }

    public static int init(Config config) {
        return 0;
    }
}
