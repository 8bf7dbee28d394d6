/*
 * Draws a flat rectangle the size given at construction through a preloaded shader, tinting it
 * with a copy of the given color whose alpha fades as an internal value counts down. SetValue
 * starts the fade, act lowers the value by speed times delta each frame unless paused and stops it
 * at 0, and draw turns the value into the tint it sends to the shader. The mesh is built once in
 * the constructor, so later size changes do not reach it. dispose frees only the mesh, since the
 * shader is fetched from the shared asset store.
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
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.assets.Assets;

/**
 * ヒットした際に使うエフェクト
 */
public class OnHitActor extends Actor {

    /**
     * Fetched from the asset store under a key made by joining the vertex and fragment shader
     * paths with "+".
     */
    private ShaderProgram _shaderProgram = null;
    private Mesh _mesh = null;
    /**
     * Scratch matrix rebuilt on every draw so that drawing allocates nothing.
     */
    private Matrix4 _tmp_matrix = new Matrix4();
    /**
     * Tint actually sent to the shader; it is recomputed from _color and _value on each act.
     */
    private Color _tmp_col1 = new Color();
    private Color _color = new Color();
    /**
     * Fade amount: 1 gives the full color and 0 gives alpha 0. It starts at 0, so the tint stays
     * fully transparent until SetValue is called.
     */
    private float _value = 0;
    /**
     * Units of _value lost per second; at the default 1, a value of 1 reaches 0 after one second.
     */
    private float _speed = 1;

    /**
     * While true, act leaves _value where it is, freezing the fade.
     */
    public boolean _pause = false;
    public OnHitActor(float width,float height,Color col){

        _color.set(col);
        this.setWidth(width);
        this.setHeight(height);

        //シェーダー読み込み
        _shaderProgram = (ShaderProgram)Assets.GetInstance().get("shaders/onhit_vs.glsl"+"+"+"shaders/onhit_ps.glsl");

        // Must come after setWidth/setHeight, because createMesh reads the actor size.
        _mesh = createMesh();
    }

    /**
     * Builds two triangles covering (0,0)-(w,h) in local space: top-left, top-right, bottom-left,
     * then top-right, bottom-right, bottom-left. Each vertex is five floats (x, y, z, u, v), so 6
     * vertices fill 30 floats; v is 0 on the top edge and 1 on the bottom.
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

        // The attribute order (3 position floats, then 2 texture floats) must match the five-float
        // vertex layout written above.
        Mesh mesh =  new Mesh( true,  6,0,  // static mesh with 6 vertices and no indices
                new VertexAttribute( VertexAttributes.Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE ),
                new VertexAttribute( VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE+"0"  ));

        mesh.setVertices(quadVertices);

        return mesh;
    }


    @Override
    public void act(float delta) {

        if(_pause==false){
            _value-=_speed*delta;
        }

        // Keeps the fade from going negative, so a paused or finished effect stays at alpha 0
        // instead of drifting further.
        if(_value<0){
            _value= 0;
        }

        // Lerps from the color with alpha 0 toward the full color; only alpha changes. Example:
        // color alpha 0.8 and _value 0.5 give tint alpha 0.4.
        _tmp_col1.set( _color.r, _color.g, _color.b,0).lerp(_color,_value);

        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The mesh is drawn with raw GL calls, so the caller's batch is ended first and restarted
        // at the end of draw, leaving it in the drawing state the parent expects.
        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);

        _shaderProgram.begin();

        // The matrix is projection × batch transform × translate(origin) × rotate ×
        // translate(−origin) × translate(x, y) × scale. Applied to a vertex, this scales it, moves
        // it to (x, y), then rotates it about the origin point.
        _tmp_matrix.set(batch.getProjectionMatrix());
        _tmp_matrix.mul(batch.getTransformMatrix());

        _tmp_matrix.translate(getOriginX(), getOriginY(),0);
        _tmp_matrix.rotate(0,0,1, getRotation());  //Rotates this matrix from the given axis of rotation.
        _tmp_matrix.translate(-getOriginX(), -getOriginY(),0);
        _tmp_matrix.translate(getX(), getY(),0);
        _tmp_matrix.scale(getScaleX(),getScaleY(),0);
        _shaderProgram.setUniformMatrix("u_projectionViewMatrix", _tmp_matrix);

        _shaderProgram.setUniformf("_color",_tmp_col1);
        _mesh.render(_shaderProgram, GL20.GL_TRIANGLES);

        _shaderProgram.end();
        // Blending is turned back off so later GL drawing does not inherit it.
        Gdx.gl.glDisable(GL20.GL_BLEND);

        batch.begin();

    }

    /**
     * No clamping here; act only stops the value at 0, so the starting value decides how long the
     * fade lasts.
     */
    public void SetValue(float value){
        _value = value;
    }

    public void SetSpeed(float speed){
        _speed = speed;
    }

    /**
     * The mesh is nulled so that a second call does nothing.
     */
    public void dispose(){
        if(_mesh != null){
            _mesh.dispose();
            _mesh = null;
        }
    }


}
