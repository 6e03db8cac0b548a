/*
 * Encoder-side container that visits root nodes and exposes its JsonFormat descriptor.
 */
package serialization.model;

import codec.NodeEncoder;
import codec.StructureEncoder;

public interface MutableNodeContainer extends NodeEncoder, StructureEncoder {

    void visit(RootNode rootNode);

    JsonFormat getDescriptor();
}
