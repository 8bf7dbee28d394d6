/*
 * Draws its child actors through a desaturate shader taken from Assets, driven by one value
 * clamped to [0,1]. At exactly 1 the children draw normally. At any other value the batch's shader
 * is swapped for this one around the children's draw and then restored.
 */
package com.alrador.render;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.assets.Assets;

/** 
 * 去饱和度渲染Actor
 */
public class DesaturateGroup extends Group {
	
    //着色器程序
    private ShaderProgram _shaderProgram = null;
    //模型转换矩阵
    Matrix4 _tmp_matrix = new Matrix4();
    //尺寸
    Vector2 _tmp_vec1 = new Vector2();
    //值
    private float _value = 0.0f;


	//构造函数
	public DesaturateGroup( ) {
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
    	// Because the default _value is 0, the shader applies from construction until SetValue(1)
    	// or any larger input is called.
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

	        //脏标
	        ShaderProgram  preShaderProgram = batch.getShader();
	        // Changing the batch shader flushes sprites already queued, so the earlier sprites
	        // keep the previous shader.
	        batch.setShader( null );

	        //设置着色器参数
	        _shaderProgram.begin();
	        // The matrix combines projection × batch transform × translate × rotate × scale, built
	        // fresh each frame in the reused field.
	        _shaderProgram.setUniformMatrix("u_projectionViewMatrix", _tmp_matrix);
	        _shaderProgram.setUniformf("_value", _value);
	        _shaderProgram.end();

	        //绑定着色器
	        batch.setShader( _shaderProgram );

	        //绘制子场景
	        super.draw(batch, parentAlpha);


	        //脏标
	        batch.setShader( null );
	        batch.setShader( preShaderProgram );
    	}
    }

	//设置Shader的值
	public void SetValue( float value )
	{
		// For example 1.2 is clamped to 1 and -1 to 0 before it is stored.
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
