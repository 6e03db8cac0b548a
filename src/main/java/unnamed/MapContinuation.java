/*
 * Keeps state for MapProcessor.process across suspensions: the working map, the result map, the
 * iterator, the current node, the value and the label. invokeSuspend hands control back to the
 * processor.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapContinuation extends ContinuationBase {
  public final MapProcessor processor;

  public Map map;
  public Map resultMap;
  public Iterator iterator;
  public MapEntryNode node;
  public Object value;
  public Object suspendResult;
  public int label;

  public MapContinuation(MapProcessor processor, ContinuationBase completion) {
    super(completion);
    this.processor = processor;
  }

  @Override
  public final Object invokeSuspend(Object suspendResult) {
    this.suspendResult = suspendResult;
    // Sets the top bit of label before re-entering process, which receives this object with the
    // stored result and label.
    this.label |= 1 << 31;
    return processor.process(this);
  }
}
