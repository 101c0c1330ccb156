/*
 * Holds a read buffer, a write buffer and 32 slots that start out null.
 */
package unnamed;

public class DualBuffer {

    Buffer readBuffer = new FixedBuffer(256);
    Buffer writeBuffer = new FixedBuffer(256);

    Slot[] slots = new Slot[32];
}
