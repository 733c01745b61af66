/*
 * Estimates which way a detected face is turned from the geometry of five contours taken from a
 * FirebaseVisionFace. The constructor reduces each contour to a ContourBounds holding its extreme
 * points, size and centre, and stores the smiling probability. estimateDirection calls
 * computeDirectionFlags, which compares those bounds to set bit flags, and logs the flags. It then
 * maps them to a single HeadDirection by a fixed priority, swapping left and right when the image
 * is mirrored. getFaceBounds exposes the extremes of faceContour as a rectangle.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness;

import android.graphics.PointF;
import android.graphics.RectF;

import com.google.firebase.ml.vision.common.FirebaseVisionPoint;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.zentano.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FaceDirectionEstimator {

    private ContourBounds faceContour;
    private ContourBounds leftCheekContour;
    private ContourBounds rightCheekContour;
    private ContourBounds chinContour;
    private ContourBounds noseContour;
    private float smilingProbability;

    public FaceDirectionEstimator(FirebaseVisionFace face) {
        // Contours are fetched by numeric type constant. A contour with no points yields a
        // ContourBounds whose extremes stay null, and computeDirectionFlags and getFaceBounds
        // check for that.
        List<FirebaseVisionPoint> facePoints = face.getContour(2).getPoints();
        List<FirebaseVisionPoint> leftCheekPoints = face.getContour(7).getPoints();
        List<FirebaseVisionPoint> rightCheekPoints = face.getContour(8).getPoints();
        List<FirebaseVisionPoint> chinPoints = face.getContour(14).getPoints();
        List<FirebaseVisionPoint> nosePoints = face.getContour(13).getPoints();

        leftCheekContour = new ContourBounds(leftCheekPoints);
        rightCheekContour = new ContourBounds(rightCheekPoints);
        chinContour = new ContourBounds(chinPoints);
        noseContour = new ContourBounds(nosePoints);
        faceContour = new ContourBounds(facePoints);
        smilingProbability = face.getSmilingProbability();
    }

    /**
     * Builds the log text from the same bits, in the same order and with the same mirroring swap
     * as estimateDirection, but it lists every flag that is set rather than only the winning one.
     */
    private void logDirection(boolean mirrored, int directionCode) {
        if (directionCode == 0) {
            Logger.debug(this, "Direction = UNKNOWN");
        } else {
            StringBuilder direction = new StringBuilder("Direction = ");
            if (((directionCode >> 4) & 1) == 1) {
                direction.append(", ").append("CENTER");
            }
            if (((directionCode >> 3) & 1) == 1) {
                direction.append(", ").append(mirrored ? "RIGHT" : "LEFT");
            }
            if (((directionCode >> 2) & 1) == 1) {
                direction.append(", ").append(mirrored ? "LEFT" : "RIGHT");
            }
            if (((directionCode >> 1) & 1) == 1) {
                direction.append(", ").append("UP");
            }
            if ((directionCode & 1) == 1) {
                direction.append(", ").append("DOWN");
            }
            Logger.debug(this, direction.toString());
        }
    }

    // Bit flags: 0x10 center, 8 left, 4 right, 2 up, 1 down
    private int computeDirectionFlags() {
        // Any missing extreme means a contour came back empty, so 0 (UNKNOWN) is returned before a
        // point is dereferenced. A contour's other extremes are set together with the one checked,
        // so they are non-null as well.
        if (faceContour.getLeftPoint() == null || leftCheekContour.getLeftPoint() == null
                || rightCheekContour.getRightPoint() == null || noseContour.getTopPoint() == null
                || chinContour.getBottomPoint() == null) {
            return 0;
        }
        // Finds the face-contour point on the left half whose y is closest to the left cheek's
        // leftmost point. It is not null here, because the face contour's own leftmost point lies
        // on its left half.
        FirebaseVisionPoint leftNearest = faceContour.findNearestPointOnSide(leftCheekContour.getLeftPoint(), ContourSide.LEFT);
        FirebaseVisionPoint rightNearest = faceContour.findNearestPointOnSide(rightCheekContour.getRightPoint(), ContourSide.RIGHT);
        // Angle of the line from the nose's top point to its bottom point, in degrees. A vertical
        // nose gives 90, dx = -30 with dy = 100 gives about 106.7, and dx = 30 with dy = 100 gives
        // about 73.3.
        double noseAngle = Math.atan2(noseContour.getBottomPoint().getY() - noseContour.getTopPoint().getY(),
                noseContour.getBottomPoint().getX() - noseContour.getTopPoint().getX()) * (180 / Math.PI);
        int directionFlags = 0;
        // Up means the nose is short compared with the face. With a face height of 500, the nose
        // must be at most 80 high and also shorter than the chin is wide.
        if (noseContour.getHeight() <= faceContour.getHeight() * 0.16f && noseContour.getHeight() < chinContour.getWidth()) {
            directionFlags |= 2;
        }
        // Down means the nose bottom comes within 2% of face height of the chin bottom, for
        // example within 10 when the face is 500 high.
        if (Math.abs(chinContour.getBottomPoint().getY() - noseContour.getBottomPoint().getY()) < faceContour.getHeight() * 0.02) {
            directionFlags |= 1;
        }
        // Left (before mirroring) needs the cheek's leftmost point to sit within 7% of face width
        // of the face outline at the same height, for example 28 for a width of 400, and the nose
        // to lean past 105 degrees. The right test mirrors this with an angle below 75.
        if (Math.abs(leftNearest.getX() - leftCheekContour.getLeftPoint().getX()) <= faceContour.getWidth() * 0.07f && noseAngle > 105) {
            directionFlags |= 8;
        }
        if (Math.abs(rightNearest.getX() - rightCheekContour.getRightPoint().getX()) <= faceContour.getWidth() * 0.07f && noseAngle < 75) {
            directionFlags |= 4;
        }
        // Center is set only when no other flag is and the nose is within 8 degrees of vertical,
        // so 0x10 never combines with other flags. The other flags can be set together.
        if ((directionFlags == 0) && (Math.abs(noseAngle - 90) < 8)) {
            directionFlags |= 0x10;
        }
        return directionFlags;
    }

    public float getSmilingProbability() {
        return smilingProbability;
    }

    /**
     * Maps the flags to one direction in the priority center, left, right, up, down. For example,
     * 8 | 2 (left and up) yields LEFT, or RIGHT when mirrored.
     */
    public HeadDirection estimateDirection(boolean mirrored) {
        int directionCode = computeDirectionFlags();
        logDirection(mirrored, directionCode);
        if (directionCode == 0) {
            return HeadDirection.UNKNOWN;
        } else if (((directionCode >> 4) & 1) == 1) {
            return HeadDirection.CENTER;
        } else if (((directionCode >> 3) & 1) == 1) {
            return mirrored ? HeadDirection.RIGHT : HeadDirection.LEFT;
        } else if (((directionCode >> 2) & 1) == 1) {
            return mirrored ? HeadDirection.LEFT : HeadDirection.RIGHT;
        } else if (((directionCode >> 1) & 1) == 1) {
            return HeadDirection.UP;
        } else if ((directionCode & 1) == 1) {
            return HeadDirection.DOWN;
        } else {
            return HeadDirection.UNKNOWN;
        }
    }

    /**
     * Returns a rectangle spanning the face contour's extremes, or -1 on every side when any
     * extreme is missing.
     */
    public RectF getFaceBounds() {
        if (faceContour == null || faceContour.leftPoint == null || faceContour.rightPoint == null
                || faceContour.topPoint == null || faceContour.bottomPoint == null) {
            return new RectF(-1, -1, -1, -1);
        } else {
            return new RectF(faceContour.leftPoint.getX(),
                    faceContour.topPoint.getY(),
                    faceContour.rightPoint.getX(),
                    faceContour.bottomPoint.getY());
        }
    }

    public enum ContourSide {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    public class ContourBounds {

        private List<FirebaseVisionPoint> points;
        private FirebaseVisionPoint leftPoint;
        private FirebaseVisionPoint rightPoint;
        private FirebaseVisionPoint topPoint;
        private FirebaseVisionPoint bottomPoint;

        private float width;
        private float height;

        private PointF center;

        public ContourBounds(List<FirebaseVisionPoint> points) {
            this.points = points;
            // A null or empty list leaves all extremes and center null, and width and height 0.
            if (points == null || points.isEmpty()) {
                return;
            }
            leftPoint = points.get(0);
            rightPoint = points.get(0);
            topPoint = points.get(0);
            bottomPoint = points.get(0);
            // Strict comparisons keep the earliest point when several points share an extreme
            // coordinate.
            for (int i = 1; i < points.size(); i++) {
                FirebaseVisionPoint pt = points.get(i);
                if (pt.getX() < leftPoint.getX()) {
                    leftPoint = pt;
                }
                if (pt.getX() > rightPoint.getX()) {
                    rightPoint = pt;
                }
                if (pt.getY() < topPoint.getY()) {
                    topPoint = pt;
                }
                if (pt.getY() > bottomPoint.getY()) {
                    bottomPoint = pt;
                }
            }
            width = Math.abs(rightPoint.getX() - leftPoint.getX());
            height = bottomPoint.getY() - topPoint.getY();
            center = new PointF((rightPoint.getX() + leftPoint.getX()) / 2f,
                    (topPoint.getY() + bottomPoint.getY()) / 2f);
        }

        public FirebaseVisionPoint getTopPoint() {
            return topPoint;
        }

        public float getWidth() {
            return width;
        }

        public FirebaseVisionPoint getBottomPoint() {
            return bottomPoint;
        }

        public float getHeight() {
            return height;
        }

        public FirebaseVisionPoint getLeftPoint() {
            return leftPoint;
        }

        public FirebaseVisionPoint getRightPoint() {
            return rightPoint;
        }

        /**
         * Among the points on the given side, picks the one closest in y to the given point and
         * ignores x. Ties keep the earlier point, and the result is null when the side has no
         * points.
         */
        public FirebaseVisionPoint findNearestPointOnSide(FirebaseVisionPoint point, ContourSide side) {
            FirebaseVisionPoint nearestPoint = null;
            for (FirebaseVisionPoint pt : getPointsOnSide(side)) {
                if (nearestPoint == null
                        || (Math.abs(pt.getY() - point.getY()) < Math.abs(nearestPoint.getY() - point.getY()))) {
                    nearestPoint = pt;
                }
            }
            return nearestPoint;
        }

        /**
         * Splits the points by the bounding-box centre, inclusively, so a point exactly on the
         * centre line belongs to both opposite sides. The centre must be set, so the contour must
         * not be empty.
         */
        public List<FirebaseVisionPoint> getPointsOnSide(ContourSide side) {
            List<FirebaseVisionPoint> result = new ArrayList<>();
            for (FirebaseVisionPoint pt : points) {
                switch (side) {
                    case LEFT:
                        if (pt.getX() <= center.x) {
                            result.add(pt);
                        }
                        break;
                    case RIGHT:
                        if (pt.getX() >= center.x) {
                            result.add(pt);
                        }
                        break;
                    case TOP:
                        if (pt.getY() <= center.y) {
                            result.add(pt);
                        }
                        break;
                    case BOTTOM:
                        if (pt.getY() >= center.y) {
                            result.add(pt);
                        }
                        break;
                }
            }
            return result;
        }

    }

}
