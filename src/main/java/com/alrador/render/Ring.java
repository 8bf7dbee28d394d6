/*
 * Draws a quad the size of the actor through a preloaded shader and sends it the actor's size, a
 * progress value clamped to 0–1, an integer type, an invert flag and a color. Progress is set
 * directly with SetValue or in degrees with setAngle; nothing in act changes it, so it only
 * changes when set. The vertex positions bake in the size, so setDimension and setRadius dispose
 * the mesh and build a new one. draw ends the caller's batch, renders with blending, then starts
 * the batch again.
 */
package com.alrador.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.assets.Assets;

/**
 * リングの表示用
 */
public class Ring extends Actor {

    private ShaderProgram _shaderProgram = null;
    private Mesh _mesh = null;

    /**
     * Progress value sent as the shader's time uniform, always kept within 0–1 by SetValue.
     */
    private float _time = 0;

    /**
     * Scratch matrices and vector reused on every draw so that drawing allocates nothing.
     */
    private Matrix4 _combinedMatrix = new Matrix4();
    private Matrix4 _matrix = new Matrix4();
    private Matrix4  _computedTransform = new Matrix4();
    private Affine2  _worldTransform = new Affine2();
    private Vector2 _tmp_vec1 = new Vector2();

    private Color _color = new Color();
    /**
     * Passed unchanged to the shader as the integer uniform typ; the Java side places no limits on
     * it.
     */
    private int _typ = 0;
    /**
     * Passed unchanged to the shader as the integer uniform invert; it starts at 1.
     */
    private int _invert = 1;


    public Ring(float width, float height,Color color){

        this.setWidth(width);
        this.setHeight(height);

        // The color is copied, so later changes to the caller's Color, or to the shared
        // Color.WHITE used by the shorter constructors, do not affect this ring.
        _color.set(color);

        _shaderProgram = (ShaderProgram)Assets.GetInstance().get("shaders/ring_vs.glsl"+"+"+"shaders/ring_ps.glsl");

        _mesh = createMesh();

    }

    public Ring(float width, float height){
        this(width,height,Color.WHITE);
    }

    public Ring(Color color){
        // With no size given, the ring defaults to 100 by 100.
        this(100,100,color);
    }

    public Ring(){
        this(Color.WHITE);
    }

    public void dispose(){
        _mesh.dispose();
    }

    public void SetColor(Color color){
        _color.set(color);
    }

    public void SetColor(float r,float g,float b,float a){
        _color.set(r,g,b,a);
    }

    /**
     * Same two-triangle layout as the on-hit effect: five floats per vertex over (0,0)-(w,h), with
     * v at 0 along the top edge.
     */
    public Mesh createMesh(){

        float[] quadVertices = new float[30];
        int idx = 0;
        float w = this.getWidth();
        float h = this.getHeight();
        float x = 0;
        float y = 0;
        float u = 0;
        float v = 0;
        float u2 = 1;
        float v2 = 1;
        quadVertices[idx++] = x; //x1
        quadVertices[idx++] = y + h; //y1
        quadVertices[idx++] = 0; //z1
        quadVertices[idx++] = u; //u1
        quadVertices[idx++] = v; //v1

        quadVertices[idx++] = x + w; //x2
        quadVertices[idx++] = y + h; //y2
        quadVertices[idx++] = 0; //z2
        quadVertices[idx++] = u2; //u2
        quadVertices[idx++] = v; //v2

        quadVertices[idx++] = x; //x4
        quadVertices[idx++] = y; //y4
        quadVertices[idx++] = 0; //z4
        quadVertices[idx++] = u; //u4
        quadVertices[idx++] = v2; //v4

        quadVertices[idx++] = x + w; //x2
        quadVertices[idx++] = y + h; //y2
        quadVertices[idx++] = 0; //z2
        quadVertices[idx++] = u2; //u2
        quadVertices[idx++] = v; //v2

        quadVertices[idx++] = x + w; //x3
        quadVertices[idx++] = y; //y3
        quadVertices[idx++] = 0; //z3
        quadVertices[idx++] = u2; //u3
        quadVertices[idx++] = v2; //v3

        quadVertices[idx++] = x; //x4
        quadVertices[idx++] = y; //y4
        quadVertices[idx++] = 0; //z4
        quadVertices[idx++] = u; //u4
        quadVertices[idx++] = v2; //v4

        Mesh mesh =  new Mesh( true,  6,0,  // static mesh with 6 vertices and no indices
                new VertexAttribute( VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE ),
                new VertexAttribute( VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE+"0"  ));

        mesh.setVertices(quadVertices);

        return mesh;
    }

    /**
     * Clamps the input into 0–1; for example, −0.2 is stored as 0 and 1.5 as 1.
     */
    public void SetValue(float time){
        if(time<0){
            time = 0;
        }
        _time = time>1?1:time;
    }

    /**
     * Builds the local-to-parent transform: move to position plus origin, rotate, scale, then
     * shift back by the origin so that rotation and scaling pivot on the origin. Example: a
     * 100×100 ring with origin (50,50) and rotation 90 turns about its center. The returned matrix
     * is shared and overwritten on each call.
     */
    protected Matrix4 computeTransform () {
        float originX = getOriginX(), originY = getOriginY();
        float rotation = getRotation();
        float scaleX = getScaleX();
        float scaleY = getScaleY();

        _worldTransform.setToTrnRotScl(getX() + originX, getY() + originY, rotation, scaleX, scaleY);

        if (originX != 0 || originY != 0)
            _worldTransform.translate(-originX, -originY);

        _computedTransform.set(_worldTransform);
        return _computedTransform;
    }



    @Override
    public void draw(Batch batch, float parentAlpha) {

        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);

        _shaderProgram.begin();

        // Combined matrix is projection × (batch transform × local transform), so the quad follows
        // the actor and every parent group.
        _combinedMatrix.set( batch.getProjectionMatrix()).mul(_matrix.set(batch.getTransformMatrix()).mul(computeTransform()));
        _shaderProgram.setUniformMatrix("u_projectionViewMatrix", _combinedMatrix);
        // The resolution uniform is read from the current width and height, which match the mesh
        // only because both resize methods rebuild it.
        _shaderProgram.setUniformf("resolution",_tmp_vec1.set(this.getWidth(),this.getHeight()));
        _shaderProgram.setUniformf("time",_time);
        _shaderProgram.setUniformi("typ",_typ);
        _shaderProgram.setUniformi("invert",_invert);
        _shaderProgram.setUniformf("color",_color);

        _mesh.render(_shaderProgram, GL20.GL_TRIANGLES);

        _shaderProgram.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        batch.begin();
    }

    /**
     * The old mesh is disposed before it is replaced, so its GL buffers are not leaked on each
     * resize.
     */
    public void setDimension(float w, float h){
        this.setWidth(w);
        this.setHeight(h);
        _mesh.dispose();
        _mesh = createMesh();
    }

    /**
     * The radius becomes a square of side 2r; for example, r = 30 gives a 60×60 quad.
     */
    public void setRadius(float r) {
        this.setWidth(r * 2);
        this.setHeight(r * 2);
        _mesh.dispose();
        _mesh = createMesh();
    }

    /**
     * 360まで=1
     * @param value
     */
    public void setAngle(float value){
        // Multiplies by 1/360, so 90 degrees gives 0.25 and 360 gives 1; 720 is clamped to 1 and
        // negative angles to 0 by SetValue.
        SetValue(value * 0.0027777778f);
    }

    public void setTyp(int typ){
        _typ = typ;
    }

    public void setInvert(int invert){
        _invert = invert;
    }
}
