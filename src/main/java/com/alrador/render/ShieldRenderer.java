/*
 * Draws a quad the size of the actor through a preloaded shader, sending it an animated time, a
 * value, a dimension, the size and a color. act advances the time and loops it between two fixed
 * bounds; it also records whether draw ran, which isRender reports. The vertex positions bake in
 * the size, so setDimension and setRadius rebuild the mesh. draw ends the caller's batch, renders
 * with blending, then starts the batch again.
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

public class ShieldRenderer extends Actor {

    private ShaderProgram _shaderProgram = null;
    private Mesh _mesh = null;

    /**
     * Raised to swingRangeMin on the next act if it is lower, so a 0–1 value from SetTime lasts
     * only until that act.
     */
    private float _time = 0;
    /**
     * Clamped to 0–1 by SetValue; it starts at 1.
     */
    private float _value = 1.0f;
    /**
     * Time units added per second in act.
     */
    private float _speed = 1;
    /**
     * Kept at 0 or above by SetDimension, with no upper limit; it is sent as the dimension
     * uniform.
     */
    private float _dimension=1;
    private Color _color = new Color(1,1,1,1);

    private Matrix4 _combinedMatrix = new Matrix4();
    private Matrix4 _matrix = new Matrix4();
    private Matrix4  _computedTransform = new Matrix4();
    private Affine2  _worldTransform = new Affine2();
    private Vector2 _tmp_vec1 = new Vector2();
    private Vector2 _direction = new Vector2(1,1);

    /**
     * Time loops from 11.7 up to 13.0; at speed 1 one cycle takes about 1.3 seconds.
     */
    private float swingRangeMin = 11.7f;
    private float swingRangeMax = 13.0f;

    /**
     * draw sets __isRender during a frame, and act copies it into _isRender and clears it. With
     * the usual act-then-draw order, isRender therefore tells whether draw ran in the previous
     * frame.
     */
    private boolean __isRender = false;
    private boolean _isRender = false;


    public ShieldRenderer(int width, int height,Color color){

        this.setWidth(width);
        this.setHeight(height);

        _color.set(color);

        _direction.set(0, -1);

        _shaderProgram = (ShaderProgram) Assets.GetInstance().get("shaders/shield_vs.glsl"+"+"+"shaders/shield_ps.glsl");

        _mesh = createMesh();

    }

    public ShieldRenderer(int width, int height){
        this(width,height,Color.WHITE);
    }

    public ShieldRenderer(Color color){
        this(100,100,color);
    }

    public ShieldRenderer(){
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
     * Same five-float, six-vertex layout as the other quads, but v is 1 along the top edge and 0
     * along the bottom.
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
        quadVertices[idx++] = v2; //v1

        quadVertices[idx++] = x + w; //x2
        quadVertices[idx++] = y + h; //y2
        quadVertices[idx++] = 0; //z2
        quadVertices[idx++] = u2; //u2
        quadVertices[idx++] = v2; //v2

        quadVertices[idx++] = x; //x4
        quadVertices[idx++] = y; //y4
        quadVertices[idx++] = 0; //z4
        quadVertices[idx++] = u; //u4
        quadVertices[idx++] = v; //v4

        quadVertices[idx++] = x + w; //x2
        quadVertices[idx++] = y + h; //y2
        quadVertices[idx++] = 0; //z2
        quadVertices[idx++] = u2; //u2
        quadVertices[idx++] = v2; //v2

        quadVertices[idx++] = x + w; //x3
        quadVertices[idx++] = y; //y3
        quadVertices[idx++] = 0; //z3
        quadVertices[idx++] = u2; //u3
        quadVertices[idx++] = v; //v3

        quadVertices[idx++] = x; //x4
        quadVertices[idx++] = y; //y4
        quadVertices[idx++] = 0; //z4
        quadVertices[idx++] = u; //u4
        quadVertices[idx++] = v; //v4

        Mesh mesh =  new Mesh( true,  6,0,  // static mesh with 6 vertices and no indices
                new VertexAttribute( VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE ),
                new VertexAttribute( VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE+"0"  ));

        mesh.setVertices(quadVertices);

        return mesh;
    }

    /**
     * Clamps the input into 0–1; for example, 2 is stored as 1.
     */
    public void SetTime(float time){
        if(time<0){
            time = 0;
        }
        _time = time>1?1:time;
    }

    public void SetValue(float value){
        if(value<0){
            value = 0;
        }
        _value = value>1?1:value;
    }

    /**
     * Sets the dimension uniform, unlike setDimension(w, h), which resizes the actor and its mesh.
     */
    public void SetDimension(float dim) {
        _dimension = dim<0?0:dim;

    }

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
    public void act(float delta) {
        // Steps: lift to the lower bound, advance, then jump back to the lower bound once past the
        // upper one. Example: time 12.9, delta 0.2, speed 1 gives 13.1, which resets to 11.7; the
        // 0.1 overshoot is dropped rather than carried over.
        if (_time < swingRangeMin) {
            _time = swingRangeMin;
        }
        _time += _speed * delta;

        if (_time > swingRangeMax) {
            _time = swingRangeMin;
        }
        // Hands off this frame's draw flag and clears it, so a frame with no draw reads as false
        // on the following act.
        _isRender = __isRender;
        __isRender = false;

        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Marked before any drawing, so the flag is set whenever draw is entered.
        __isRender = true;

        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);

        _shaderProgram.begin();

        // Combined matrix is projection × (batch transform × local transform), so the quad follows
        // the actor and its parents.
        _combinedMatrix.set( batch.getProjectionMatrix()).mul(_matrix.set(batch.getTransformMatrix()).mul(computeTransform()));
        _shaderProgram.setUniformMatrix("u_projectionViewMatrix", _combinedMatrix);
        _shaderProgram.setUniformf("time",_time);
        _shaderProgram.setUniformf("value",_value);
        _shaderProgram.setUniformf("dimension",_dimension);
        _shaderProgram.setUniformf("resolution",_tmp_vec1.set(getWidth(),getHeight()));
        _shaderProgram.setUniformf("color",_color);
        _mesh.render(_shaderProgram, GL20.GL_TRIANGLES);

        _shaderProgram.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        batch.begin();
    }

    /**
     * The old mesh is disposed before the new one replaces it; the resolution uniform follows the
     * new size on the next draw.
     */
    public void setDimension(float w, float h){
        this.setWidth(w);
        this.setHeight(h);
        _mesh.dispose();
        _mesh = createMesh();
    }

    /**
     * The radius becomes a square of side 2r; for example, r = 40 gives 80×80.
     */
    public void setRadius(float r) {
        this.setWidth(r * 2);
        this.setHeight(r * 2);
        _mesh.dispose();
        _mesh = createMesh();
    }

    public boolean isRender(){
        return _isRender;
    }

}
