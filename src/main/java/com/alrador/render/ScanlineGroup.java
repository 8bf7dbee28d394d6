/*
 * Group that draws its children with a shader swapped into the caller's batch, setting distortion,
 * two gamma values and three size uniforms before the children are drawn. A value of exactly 1
 * skips the shader and draws the children normally. With caching on, each act first renders the
 * children into an offscreen frame buffer, and draw then paints that texture through the shader in
 * place of the children. The frame buffer and its batch are created on first use and released when
 * the group leaves its stage.
 */
package com.alrador.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.alrador.assets.Assets;

/**
 * ドットみたいなエフェクト付きのグループ
 *  テクスチャキャッシングを有効にすることもできる
 *
 */
public class ScanlineGroup extends Group{

    private ShaderProgram _shaderProgram = null;
    /**
     * Scratch matrix rebuilt on each draw and sent as the shader's projection uniform.
     */
    Matrix4 _tmp_matrix = new Matrix4();
    /**
     * All three sizes are reset to the window size on every act.
     */
    Vector2 _TextureSize = new Vector2();
    Vector2 _InputSize = new Vector2();
    Vector2 _OutputSize = new Vector2();

    private float _Distortion;
    private float _InputGamma;
    private float _OutputGamma;

    /**
     * Only compared for equality with 1; it starts at 0, so the shader is applied until
     * SetValue(1) is called.
     */
    private float _value = 0;

    private boolean _groupCaching = false;

    /**
     * Offscreen target and the batch that fills it, created together on the first cacheGroup call
     * and disposed together in setStage.
     */
    private FrameBuffer _fbo = null;
    private SpriteBatch _fbo_batch = null;
    private Actor _cacheActor = null;

    public ScanlineGroup(boolean groupCaching){

        _groupCaching = groupCaching;

        //シェーダー読み込み
        _shaderProgram = (ShaderProgram) Assets.GetInstance().get("shaders/scanline_vs.glsl"+"+"+"shaders/scanline_ps.glsl");

        _Distortion = 0.150f;
        _InputGamma = 2.4f;
        _OutputGamma = 2.2f;
    }

    public ScanlineGroup() {
        this(false);
    }

    @Override
    public void act(float delta) {
        // Re-renders the children into the cache on every act, so the cached image is at most one
        // act behind. Nearest filtering keeps pixel edges sharp when the texture is scaled.
        if(_groupCaching == true) {
            //キャッシュ
            Texture t = cacheGroup();
            t.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            final Texture texture = t;
            _cacheActor = new Actor() {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    // flipY is true because frame buffer textures come out upside down relative to
                    // how the batch draws them.
                    batch.draw(texture, getX(), getY(), getWidth(), getHeight(), 0, 0, texture.getWidth(), texture.getHeight(), false, true);
                }
            };
            // Bounds match the texture size, so the cached image is drawn at 1:1 scale.
            _cacheActor.setBounds(0, 0, texture.getWidth(), texture.getHeight());
        }

        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        float ix = this.getWidth();
        float iy = this.getHeight();

        //テクスチャサイズは画面の大きさで
        _TextureSize.set(width*1*1,height*1*1);
        _InputSize.set(_TextureSize.x*1,_TextureSize.y*1);
        _OutputSize.set(_InputSize.x,_InputSize.y);

        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        //_value=1がエフェクトなしでそのまま描画
        if(_value == 1){
            super.draw(batch, parentAlpha);
            return;
        }

        //計算
        _tmp_matrix.set(batch.getProjectionMatrix());
        _tmp_matrix.mul(batch.getTransformMatrix());
        _tmp_matrix.translate(getX(), getY(),0);
        _tmp_matrix.rotate(0,0,1, getRotation());  //Rotates this matrix from the given axis of rotation.

        // The caller's shader is saved so it can be restored afterwards. Setting null flushes
        // sprites already queued under the old shader before the uniforms change.
        ShaderProgram gs = batch.getShader();
        batch.setShader(null);

        //シェーダーのプロパティ設定
        _shaderProgram.begin();
        _shaderProgram.setUniformMatrix("u_projectionViewMatrix", _tmp_matrix);
        _shaderProgram.setUniformf("_Distortion",_Distortion);
        _shaderProgram.setUniformf("_InputGamma",_InputGamma);
        _shaderProgram.setUniformf("_OutputGamma",_OutputGamma);
        _shaderProgram.setUniformf("rubyTextureSize",_TextureSize);
        _shaderProgram.setUniformf("rubyInputSize",_InputSize);
        _shaderProgram.setUniformf("rubyOutputSize",_OutputSize);
        _shaderProgram.end();

        //バッチにシェーダーセット
        batch.setShader(_shaderProgram);

        // With a cache, one textured quad is drawn instead of the whole child tree.
        if(_cacheActor != null){
            _cacheActor.draw(batch,parentAlpha);
        }else {
            super.draw(batch, parentAlpha);
        }

        //グループの描画が終わったらシェーダーを戻す
        batch.setShader(null);
        batch.setShader(gs);

    }

    public void SetValue(float value){
        _value = value;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Releases the offscreen resources when the group leaves a stage; because _fbo is nulled,
        // the next cacheGroup call builds new ones.
        if(stage == null && _fbo != null){
            _fbo.dispose();
            _fbo = null;
            _fbo_batch.dispose();
            _fbo_batch = null;
            _cacheActor = null;
        }
    }

    /**
     * The buffer is sized from the group's width and height on the first call only, truncated to
     * int (for example, 320.7 becomes 320). Later resizes do not resize it. RGB888 has no alpha
     * channel, and the buffer is cleared to opaque black before the children are drawn into it at
     * full alpha.
     */
    private Texture cacheGroup(){

        if(_fbo == null){
            int w = (int)this.getWidth();
            int h = (int)this.getHeight();

            _fbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
            _fbo_batch = new SpriteBatch();
        }

        _fbo.begin();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        _fbo_batch.begin();
        super.draw(_fbo_batch,1);
        _fbo_batch.end();
        _fbo.end();

        return _fbo.getColorBufferTexture();
    }

}
