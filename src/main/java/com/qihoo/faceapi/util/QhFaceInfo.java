/*
 * Holds one detected face: its rectangle, integer attribute scores, and landmark coordinates
 * stored flat as [x1,y1,x2,y2,...], with pointsNum saying how many pairs are valid. The two
 * methods convert between that flat array and PointF objects.
 */
package com.qihoo.faceapi.util;

import android.graphics.PointF;
import android.graphics.Rect;

public class QhFaceInfo {
    /// 人脸矩形
    public Rect faceRect = new Rect();

    /// 人脸landmark，最多支持100个点,[x1,y1,x2,y2,....]
    public float points[] = new float[200];

    /// 人脸序号
    public int id = 0;

    /// landmark点个数
    public int pointsNum = 0;

    /// 年龄
    public int age = 0;

    /// 戴眼镜
    public int glass = 0;

    /// 性别
    public int gender = 0;

    /// 笑脸分数
    public int smile = 0;

    /// 张嘴分数
    public int openMouth = 0;

    /// 朝向分数
    public int look = 0;

    /**
     * 返回人脸landmark点组
     * @return landmark点坐标
     */
    public PointF[] getPointsArray() {
        // Reads only the first pointsNum pairs, so zero points gives an empty array; each call
        // builds new PointF objects.
        PointF[] f = new PointF[pointsNum];
        for (int i = 0; i < pointsNum; i++) {
            f[i] = new PointF();
            f[i].x = points[2 * i  ];
            f[i].y = points[2 * i+1];
        }
        return f;
    }

    /**
     * 设置人脸landmark点组
     * @param pointsArray 人脸landmark点组
     */
    public void setPointsArray(PointF[] pointsArray) {
        // Null or empty input leaves the previous coordinates and count untouched.
        if (pointsArray == null || pointsArray.length <= 0) {
            return;
        }

        // More than 100 points throws.
        for (int i = 0; i < pointsArray.length; i++) {
            points[2 * i  ] = pointsArray[i].x;
            points[2 * i+1] = pointsArray[i].y;
        }
        pointsNum = pointsArray.length;
    }
}
