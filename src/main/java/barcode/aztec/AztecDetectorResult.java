package barcode.aztec;

import R1.ResultPoint;

/**
 * Holds a located Aztec symbol. The constructor stores the matrix and points array as given,
 * without copying.
 */
public final class AztecDetectorResult {
  public final X1.BitMatrix matrix;
  public final ResultPoint[] points;
  public final boolean compact;
  public final int dataBlocks;

  public final int layers;

  public AztecDetectorResult(X1.BitMatrix matrix,
                             ResultPoint[] points, boolean compact, int dataBlocks, int layers) {
    
    this.matrix = matrix;
    this.points = points;
    this.compact = compact;
    this.dataBlocks = dataBlocks;
    this.layers = layers;
  }
}
