/*
 * Subclasses com.xiaomi.smack.packet.u13b5 with ᢃ() always returning null.
 */
package unnamed;

 final class EmptyPacket extends com.xiaomi.smack.packet.u13b5 {
            @Override
            public String ᢃ() {
                return null;
            }
        }
