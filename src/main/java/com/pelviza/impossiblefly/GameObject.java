/*
 * Mutable holder for the state of one game object: position, size, motion, counters, flags, texts,
 * and optional references to a 3D model and UI widgets. It has no methods, so other code reads and
 * writes its package-private fields directly. CustomContactListener gets one back from a Box2D
 * body's user data.
 */
package com.pelviza.impossiblefly;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GameObject {
    
    String name;
    int id;
    float x, y, x1, y1, x2, y2, x3, y3, x4, y4, z, z1, z2, z3, z4, width, height, depth, angle, radius, speed, speedSpin;
    float size, xStart, yStart, angleStep, distMax, place, vx, vy, vz, forceX, forceY, posX, posY, dist;
    int delay, score, rnd, rnd2, pause, count, cell, frame, frames, countActive, yp, xp, type, direction, number;
    int run, count2, cellPre, countMove, countMoveMax, dx, dy;
    String dir, textTime, textUser, textRun, textScores, textPlace;
    boolean start, active, selected, hit, killed, near, connected, found, remove, jump, posRight, posLeft, posCenter, right, left, move, pressed, up, down, drop;
    boolean checkDelete, visible;
    Model model;
    ModelInstance inst;
    /**
     * Unlike the other object fields, this one is created with the object, so it is never null
     * until code reassigns it.
     */
    BoundingBox bb = new BoundingBox();
    Image img;
    Label lbl;
    Button btn;
    
}
