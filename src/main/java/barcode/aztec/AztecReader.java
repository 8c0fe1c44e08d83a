package barcode.aztec;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.BarcodeFormat;

import com.google.zxing.aztec.detector.Detector;

import com.google.zxing.aztec.decoder.Decoder;

import java.util.List;
import java.util.Map;

/**
 * Detects and decodes Aztec 2D barcodes.
 */
public final class AztecReader implements Reader {
    
    /**
     * Locates and decodes an Aztec code within an image, without hints.
     */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    /**
     * Locates and decodes an Aztec code within an image.
     *
     * @param image image to decode
     * @param hints decoding hints, may be null
     * @return the decoded result
     */
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
        // A single detector serves both attempts.
        Detector detector = new Detector(image.getBlackMatrix());
        ResultPoint[] points = null;
        com.google.zxing.common.DecoderResult decoderResult = null;
        NotFoundException notFoundException = null;
        FormatException formatException = null;
        try {
            // The first attempt passes false and the second passes true; a result from the first
            // skips the second.
            final com.google.zxing.aztec.AztecDetectorResult detectorResult = detector.detect(false);
            points = detectorResult.getPoints();
            decoderResult = new Decoder().decode(detectorResult);
        } catch (NotFoundException e) {
            notFoundException = e;
        } catch (FormatException e) {
            formatException = e;
        }
        // Second attempt; if it fails too, the error of the first attempt is thrown.
        if (decoderResult == null) {
            try {
                final com.google.zxing.aztec.AztecDetectorResult detectorResult = detector.detect(true);
                points = detectorResult.getPoints();
                decoderResult = new Decoder().decode(detectorResult);
            } catch (NotFoundException | FormatException e) {
                // When the first attempt failed, its not-found error is preferred over its format
                // error, and either is preferred over the second attempt's error.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                // Reached only when the first attempt threw nothing but gave no result.
                throw e;
            }
        }

        if (hints != null) {
            // The callback is optional and may be missing even when hints are given.
            final ResultPointCallback rpcb = (ResultPointCallback)
                    hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                // The points come from the attempt that produced the decoded result.
                for (ResultPoint point : points) {
                    rpcb.foundPossibleResultPoint(point);
                }
            }
        }
        
        System.currentTimeMillis();
        
        final Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points,
                BarcodeFormat.AZTEC, 0);
        
        // Byte segments and the error-correction level are attached only when the decoder supplied
        // them.
        final List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        final String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }
    
    /**
     * Resets any internal state the implementation has after a decode, to prepare it
     * for reuse.
     */
    @Override
    public void reset() {
    }
}
