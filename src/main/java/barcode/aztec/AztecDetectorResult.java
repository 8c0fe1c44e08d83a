/*
 * Holds what a detector found for an Aztec symbol: the bit matrix, its result points, the compact
 * flag and the data block and layer counts, all set once in the constructor.
 */
package barcode.aztec;

import com.google.zxing.ResultPoint;

public final class AztecDetectorResult {
  public final com.google.zxing.common.BitMatrix matrix;
  public final ResultPoint[] points;
  public final boolean compact;
  public final int dataBlocks;

  public final int layers;

  public AztecDetectorResult(com.google.zxing.common.BitMatrix matrix,
                             ResultPoint[] points, boolean compact, int dataBlocks, int layers) {
    
    this.matrix = matrix;
    this.points = points;
    this.compact = compact;
    this.dataBlocks = dataBlocks;
    this.layers = layers;
  }
}
