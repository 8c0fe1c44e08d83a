package barcode.aztec;

import R1.BinaryBitmap;
import R1.DecodeHintType;
import R1.FormatException;
import R1.NotFoundException;
import R1.Reader;
import R1.Result;
import R1.ResultMetadataType;
import R1.ResultPoint;
import R1.ResultPointCallback;
import R1.BarcodeFormat;

import U1.Detector;

import T1.Decoder;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Detects and decodes Aztec 2D barcodes.
 */
public final class AztecReader implements Reader {
    
    /**
     * Locates and decodes an Aztec code within an image.
     *
     * @param image image to decode
     * @param hints decoding hints, may be null
     * @return the decoded result
     */
    @Override
    public Result decode(BinaryBitmap image, EnumMap hints) throws NotFoundException, FormatException {
        // A single detector serves both attempts.
        Detector detector = new Detector(image.getBlackMatrix());
        ResultPoint[] points = null;
        D1.b_2 decoderResult = null;
        NotFoundException notFoundException = null;
        FormatException formatException = null;
        try {
            // The first attempt passes false and the second passes true; a result from the first
            // skips the second.
            final AztecDetectorResult detectorResult = detector.detect(false);
            points = detectorResult.points;
            decoderResult = new Decoder().decode(detectorResult);
        } catch (NotFoundException e) {
            notFoundException = e;
        } catch (FormatException e) {
            formatException = e;
        }
        // Second attempt; if it fails too, the error of the first attempt is thrown.
        if (decoderResult == null) {
            try {
                final AztecDetectorResult detectorResult = detector.detect(true);
                points = detectorResult.points;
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
        
        final Result result = new Result((String) decoderResult.a_3, (byte[]) decoderResult.d, points,
                BarcodeFormat.AZTEC, 0);
        
        // Byte segments and the error-correction level are attached only when the decoder supplied
        // them.
        final ArrayList<byte[]> byteSegments = (ArrayList<byte[]>) decoderResult.e;
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        final String ecLevel = (String) decoderResult.f;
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
