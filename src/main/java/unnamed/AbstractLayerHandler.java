/*
 * Abstract layer handler that passes key and mode settings up to BaseLayerHandler and makes write
 * forwarding final, so subclasses cannot change it.
 */
package unnamed;

public abstract class AbstractLayerHandler extends BaseLayerHandler {
    
	public AbstractLayerHandler() {
	}
	
	public AbstractLayerHandler(LayerKey forwardReadKeySpec, int aesBlockMode, int macTagLength,
			LayerKey keySpec) {
		super(forwardReadKeySpec, aesBlockMode, macTagLength, keySpec);
	}

	/**
	 * Final, so every subclass hands writes to next unchanged, with the same context and async
	 * flag.
	 */
	@Override
	public final void onWrite(PacketWriter packetWriter, WriteContext writeContext, boolean async) {
		next.write(packetWriter, writeContext, async);
	}

}
