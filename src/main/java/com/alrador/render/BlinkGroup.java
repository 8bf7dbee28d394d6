/*
 * Draws its child actors through a shader taken from Assets, passing one strength value in [0,1]
 * as the uniform _value. SetValue clamps and stores the value. Each draw either renders the
 * children normally or swaps the shader into the batch around the children's draw and then
 * restores the previous shader.
 */
package com.alrador.render;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.assets.Assets;

/** 
 * 单色呼吸渲染Actor
 */
public class BlinkGroup extends Group {
	
    //着色器程序
    private ShaderProgram _shaderProgram = null;
    //模型转换矩阵
    Matrix4 _tmp_matrix = new Matrix4();
    //尺寸
    Vector2 _tmp_vec1 = new Vector2();
    //值
    private float _value = 0.0f;


	//构造函数
	public BlinkGroup( ) {
		//加载着色器
		_shaderProgram = (ShaderProgram)Assets.GetInstance().get("shaders/desaturate_vs.glsl" 
				+ "+" 
				+ "shaders/desaturate_ps.glsl");
	}

	//逻辑帧
	@Override
	public void act(float delta) {
        _tmp_vec1.set( getWidth(),  getHeight());

		super.act(delta);
	}
	
	//渲染帧
	@Override
    public  void  draw(Batch batch, float parentAlpha ) 
    {
    	// The comparison is exact, so only a value of precisely 1 (any SetValue input of 1 or
    	// more) skips the shader. The default of 0 always uses it.
    	if( _value == 1.0f )
    	{
    		super.draw(batch, parentAlpha);
    	}
    	else
    	{
        	//计算模型转换矩阵
        	_tmp_matrix.set(batch.getProjectionMatrix()).mul( batch.getTransformMatrix());

	        //矩阵变换
	        _tmp_matrix.translate(getX(),  getY(), 0.0f);
	        _tmp_matrix.rotate(0.0f ,0.0f, 1.0f, getRotation());
	        _tmp_matrix.scale( getScaleX(), getScaleY(), 1.0f);

	        ShaderProgram prevShader = batch.getShader();

	        //脏标
	        batch.setShader( null );

	        //设置着色器参数
	        _shaderProgram.begin();
	        // Uniforms are written while the program is bound between begin and end. They keep
	        // their values after end, so the batch sees them when it binds the program.
	        _shaderProgram.setUniformMatrix("u_projectionViewMatrix", _tmp_matrix);
	        _shaderProgram.setUniformf("_value", _value);
	        _shaderProgram.end();

	        //绑定着色器
	        batch.setShader( _shaderProgram );

	        //绘制子场景
	        super.draw(batch, parentAlpha);

	        //脏标
	        batch.setShader( prevShader );
    	}
    }

	//设置Shader的值
	public void SetValue( float value )
	{
		// Clamping into [0,1]: for example 1.5 becomes 1 and takes the plain path, while -2
		// becomes 0.
		if( value < 0.0f )
		{
			value = 0.0f;
		}

		if( value > 1.0f )
		{
			value = 1.0f;
		}

		_value = value;
	}
}
