/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.config;

/** The configuration of one ad slot. */
public class EvvitraSlotConfig {
    private final String slotID;

    private EvvitraSlotConfig(String slotID) {
        this.slotID = slotID;
    }

    public String getSlotID() {
        return slotID;
    }

    public static class Builder {
        private String slotID;

        public Builder setSlotID(String slotID) {
            this.slotID = slotID;
            return this;
        }

        /** The stand-in shows plain text, which no image scale changes. */
        public Builder setImageScale(int imageScale) {
            return this;
        }

        public EvvitraSlotConfig build() {
            return new EvvitraSlotConfig(slotID);
        }
    }
}
