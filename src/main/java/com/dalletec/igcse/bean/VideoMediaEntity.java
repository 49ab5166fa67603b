package com.dalletec.igcse.bean;

import lombok.Data;

/**
 * A video on the device: its path and whether it is the chosen one. Read from Kotlin, so the
 * fields are public.
 */
@Data
public class VideoMediaEntity {
    public String path;
    public boolean isSelected;
}
