/*
 * Decoder-side container exposing its root node and its JsonFormat descriptor.
 */
package serialization.model;

import codec.NodeDecoder;
import codec.StructureDecoder;

public interface NodeContainer extends NodeDecoder, StructureDecoder {

    RootNode getRoot();

    JsonFormat getDescriptor();
}
